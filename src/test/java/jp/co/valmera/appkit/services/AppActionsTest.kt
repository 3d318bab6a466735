/*
 * Checks AppActions' inquiry mail, related-app link, share and review entry points from a
 * Robolectric AppCompatActivity. started and shown first idle the main looper, so posted work and
 * fragment transactions have already run. Then started reads the next started intent, and shown
 * reads the single attached fragment. shown throws when no fragment or several fragments are
 * attached. A store is present only once a resolver is registered for the market details intent.
 */
package jp.co.valmera.appkit.services

import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Build
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import jp.co.valmera.appkit.dialog.ConfirmationDialog
import jp.co.valmera.appkit.dialog.ReviewDialog
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AppActionsTest {
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    /**
     * nextStartedActivity removes the intent it returns, so each started intent can be read only
     * once.
     */
    private fun started() = shadowOf(Looper.getMainLooper()).idle().let { shadowOf(activity).nextStartedActivity }
    private fun shown() = shadowOf(Looper.getMainLooper()).idle().let { activity.supportFragmentManager.fragments.single() }

    @Test
    fun inquiryAsksThenMailsSupportWithDeviceOsAndVersion() {
        AppActions.showInquiryDialog(activity)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        assertNull(started())
        AppActions.showInquiryDialog(activity)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The positive button starts a chooser that wraps the mail intent, so the mail is read
        // from EXTRA_INTENT.
        val chooser = started()
        val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        // ACTION_SENDTO with a bare mailto: uri limits the handlers to mail apps, while the
        // recipient is passed in EXTRA_EMAIL.
        assertEquals(Uri.parse("mailto:"), mail.data)
        assertArrayEquals(arrayOf("support@publisher.example"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL))
        assertEquals("Crossword Kanji(android Ver 1) へのお問い合わせ", mail.getStringExtra(Intent.EXTRA_SUBJECT))
        // The chooser title repeats the mail subject.
        assertEquals(mail.getStringExtra(Intent.EXTRA_SUBJECT), chooser.getStringExtra(Intent.EXTRA_TITLE))
        val body = mail.getStringExtra(Intent.EXTRA_TEXT)!!
        // The body is also the assertion message, so a failure prints it; it must hold the device
        // model, the OS release and the version text.
        assertTrue(body, body.contains(Build.MODEL) && body.contains("OS: ${Build.VERSION.RELEASE}") && body.contains("Ver 1"))
    }

    @Test
    fun relatedAppOpensItsStorePageOrAsksToEnableGooglePlay() {
        AppActions.openRelatedApp(activity)
        // With no store resolver, the call opens a ConfirmationDialog and starts nothing.
        assertTrue(shown() is ConfirmationDialog)
        assertNull(started())
        val market = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.relatedapp"))
        shadowOf(activity.packageManager).addResolveInfoForIntent(market,
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "store"; name = "Store" } })
        AppActions.openRelatedApp(activity)
        // Once the resolver exists, the same call starts the market details intent itself.
        assertEquals(market.data, started().data)
    }

    @Test
    fun shareAndReview() {
        AppActions.shareApp(activity)
        val chooser = started()
        // Sharing goes through a chooser whose title is the share label, wrapping an ACTION_SEND
        // intent that carries the share text.
        assertEquals("アプリを共有", chooser.getStringExtra(Intent.EXTRA_TITLE))
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("「Crossword Kanji」で遊んでいます！ #クロスワード https://apps.publisher.example/crossword",
            share.getStringExtra(Intent.EXTRA_TEXT))
        AppActions.showReviewDialog(activity)
        assertTrue(shown() is ReviewDialog)
    }
}
