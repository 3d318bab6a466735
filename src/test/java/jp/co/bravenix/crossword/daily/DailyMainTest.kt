/*
 * Checks the application's start-up and the main screen. Start-up stores a last-opened time and
 * schedules two reminder works, at 11:30 and 20:00; these are read from WorkManager, which the
 * runner installs through the manifest's providers. The main screen tests cover the date label,
 * the challenge-state button and star, the banner ad, and each drawer item's action. Challenge
 * states are set by saving instances to Realm and pausing and resuming the main activity, so it
 * reads them again.
 */
package jp.co.bravenix.crossword.daily

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.android.material.navigation.NavigationView
import io.realm.Realm
import java.util.Calendar
import java.util.concurrent.Executors
import jp.co.bravenix.crossword.R
import jp.co.bravenix.crossword.app.DailyCrosswordApplication
import jp.co.bravenix.crossword.daily.main.DailyCrosswordMainActivity
import jp.co.bravenix.crossword.daily.DailyScreens.dialogTexts
import jp.co.bravenix.crossword.daily.DailyScreens.launch
import jp.co.bravenix.crossword.daily.DailyScreens.settle
import jp.co.bravenix.crossword.model.GameInstance
import jp.co.bravenix.crossword.puzzle.repository.RealmGameInstanceStore
import jp.co.bravenix.crossword.util.getStartOfToday
import jp.co.valmera.appkit.dialog.ReviewDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(DailyProgramRunner::class)
class DailyMainTest {
    private val application = RuntimeEnvironment.getApplication() as DailyCrosswordApplication

    /**
     * Returns the unique work's id and initial delay. It fails unless exactly one work exists
     * under the name and it is enqueued.
     */
    private fun worker(name: String): Pair<String, Long> {
        val info = WorkManager.getInstance(application).getWorkInfosForUniqueWork(name).get().single()
        assertEquals(WorkInfo.State.ENQUEUED, info.state)
        // WorkManager's database takes no queries on the main thread
        val spec = Executors.newSingleThreadExecutor().submit<Long> {
            WorkManagerImpl.getInstance(application).workDatabase.workSpecDao().getWorkSpec(info.id.toString()).initialDelay
        }
        return info.id.toString() to spec.get()
    }

    /**
     * Millis from now until the next given time of day; if today's has passed, tomorrow's is used.
     * At 12:00, 11:30 gives 23.5 hours and 20:00 gives 8 hours.
     */
    private fun millisUntil(hour: Int, minute: Int): Long {
        val now = Calendar.getInstance()
        val next = getStartOfToday().apply { add(Calendar.HOUR_OF_DAY, hour); add(Calendar.MINUTE, minute) }
        if (next.before(now)) next.add(Calendar.DAY_OF_MONTH, 1)
        return next.timeInMillis - now.timeInMillis
    }

    @Test
    fun startsUpAndSchedulesTheTwoReminders() {
        val opened = application.getSharedPreferences("daily-crossword", Context.MODE_PRIVATE).getLong("last-opened", 0)
        // The stored last-opened time must fall within the last minute.
        assertTrue(System.currentTimeMillis() - opened in 0..60_000)
        assertTrue(application.androidInjector() != null)

        val (morning, morningDelay) = worker("worker-1130")
        val (evening, eveningDelay) = worker("worker-2000")
        // A minute of slack absorbs the time between scheduling at start-up and this check.
        assertTrue(Math.abs(millisUntil(11, 30) - morningDelay) < 60_000)
        assertTrue(Math.abs(millisUntil(20, 0) - eveningDelay) < 60_000)

        // a second start keeps the reminders already scheduled
        application.onCreate()
        assertEquals(morning, worker("worker-1130").first)
        assertEquals(evening, worker("worker-2000").first)
    }

    @Test
    fun showsTodayAndTheChallengeState() {
        val controller = launch()
        val main = controller.get()
        val today = getStartOfToday()
        val start = main.findViewById<TextView>(R.id.start_daily_challenge_TextView)
        val star = main.findViewById<ImageView>(R.id.daily_challenge_star)
        // Calendar months are zero-based, hence the plus one in the date label.
        assertEquals("${today[Calendar.MONTH] + 1}月${today[Calendar.DAY_OF_MONTH]}日", main.findViewById<TextView>(R.id.current_date_TextView).text)
        assertEquals("スタート", start.text)
        assertTrue(start.isEnabled)
        assertEquals(R.drawable.star_bfr_play, shadowOf(star.drawable).createdFromResId)
        assertEquals(R.drawable.tree_20, shadowOf(main.findViewById<ImageView>(R.id.tree_ImageView).drawable).createdFromResId)

        val store = RealmGameInstanceStore(Realm.getDefaultInstance())
        // An instance dated today makes the button show the resume label. Marking it completed
        // disables the button and swaps the star to its played image.
        val instance = GameInstance(localId = store.count(), date = today.time)
        store.save(instance)
        controller.pause().resume()
        assertEquals("つづきから", start.text)

        instance.markCompleted(true)
        store.save(instance)
        controller.pause().resume()
        assertEquals("チャレンジ済み", start.text)
        assertFalse(start.isEnabled)
        assertEquals(R.drawable.star_aft_play, shadowOf(star.drawable).createdFromResId)
    }

    @Test
    fun theLayoutsBannerIsLoaded() {
        MobileAds.fillForTests = true
        val intent = application.packageManager.getLaunchIntentForPackage(application.packageName)
        // Only created, so the listener is on the banner before start and resume, within which the
        // load must report success.
        val controller = Robolectric.buildActivity(DailyCrosswordMainActivity::class.java, intent).create()
        var loaded = false
        controller.get().findViewById<AdView>(R.id.adView).adListener = object : AdListener() {
            override fun onAdLoaded() { loaded = true }
        }
        controller.start().resume()
        settle()
        // Turned off right away, since this class has no @After resetting the static flag.
        MobileAds.fillForTests = false
        assertTrue(loaded)
    }

    @Test
    fun drawerItemsReachTheAppActions() {
        val main = launch().get()
        val menu = main.findViewById<NavigationView>(R.id.main_NavigationView).menu
        // Runs a drawer item as if tapped, then settles the looper so any dialog or started
        // activity is in place.
        fun select(id: Int) = menu.performIdentifierAction(id, 0).also { settle() }

        // the program names itself, and its pages are on the publisher's host
        select(R.id.nav_inquiry)
        assertTrue("お問い合わせメールを送りますか？" in dialogTexts())
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
        // The mail and share targets are read from the started intent's EXTRA_INTENT, where a
        // chooser intent carries them.
        val mail = shadowOf(main).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("Daily Crossword(android Ver 1) へのお問い合わせ", mail.getStringExtra(Intent.EXTRA_SUBJECT))
        select(R.id.nav_review)
        // Review shows a ReviewDialog fragment instead of starting an activity.
        assertTrue(main.supportFragmentManager.fragments.any { it is ReviewDialog })
        select(R.id.nav_share)
        val share = shadowOf(main).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("「Daily Crossword」で遊んでいます！ #クロスワード https://apps.publisher.example/crossword", share.getStringExtra(Intent.EXTRA_TEXT))
        select(R.id.nav_more_apps)
        assertEquals("https://apps.publisher.example/android_apps.html?app_id=jp.co.bravenix.crossword", shadowOf(main).nextStartedActivity.dataString)
        select(R.id.nav_privacy_policy)
        assertEquals("https://apps.publisher.example/privacy.html?app_id=jp.co.bravenix.crossword&version=1", shadowOf(main).nextStartedActivity.dataString)
    }
}
