/*
 * Drives ConfirmationDialog, FeedbackDialog and ReviewDialog inside a Robolectric
 * AppCompatActivity. It clicks their views, then checks the text they show, the activity they
 * start and the rate kept in default shared preferences. Fragment transactions are applied later
 * on the main looper, so shown idles the looper before it looks for a fragment, and click idles
 * again so a dismissal is applied before the next check. A store is present only when a test
 * registers a resolver for the market details intent with the shadow package manager.
 */
package jp.co.valmera.appkit.dialog

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.preference.PreferenceManager
import jp.co.valmera.appkit.R
import jp.co.valmera.appkit.services.ReviewService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DialogsTest {
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    /**
     * Returns the one attached fragment of type T, or null when there is none; singleOrNull also
     * gives null when two are attached, so a dialog left open by an earlier step would make the
     * next lookup fail.
     */
    private inline fun <reified T : DialogFragment> shown(): T? {
        shadowOf(Looper.getMainLooper()).idle()
        return activity.supportFragmentManager.fragments.filterIsInstance<T>().singleOrNull()
    }

    private fun DialogFragment.click(id: Int) {
        // Throws NullPointerException if the fragment has no dialog yet; it fails the same way if
        // the id is not in the dialog's layout.
        dialog!!.findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun confirmationShowsTitleMessageAndOk() {
        var clicked = false
        ConfirmationDialog().apply {
            setTitleRes(R.string.questionnaire_service_thanks)
            setMessageRes(R.string.info_error)
            setPositiveButton(R.string.qk_ok, View.OnClickListener { clicked = true })
        }.show(activity.supportFragmentManager)
        val dialog = shown<ConfirmationDialog>()!!.dialog!!
        assertEquals(activity.getString(R.string.questionnaire_service_thanks), dialog.findViewById<TextView>(R.id.title).text)
        assertEquals(activity.getString(R.string.info_error), dialog.findViewById<TextView>(R.id.message).text)
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.negative_button).visibility)
        shown<ConfirmationDialog>()!!.click(R.id.positive_button)
        assertTrue(clicked)
        // Clicking the positive button both runs its listener and dismisses the dialog.
        assertNull(shown<ConfirmationDialog>())

        // without a title, the title and its line are hidden
        ConfirmationDialog().setMessageRes(R.string.info_error).show(activity.supportFragmentManager)
        val untitled = shown<ConfirmationDialog>()!!.dialog!!
        assertEquals(View.GONE, untitled.findViewById<View>(R.id.title).visibility)
        assertEquals(View.GONE, untitled.findViewById<View>(R.id.line).visibility)
    }

    @Test
    fun feedbackSendsTheInquiryMailOrJustCloses() {
        FeedbackDialog().show(activity.supportFragmentManager)
        shown<FeedbackDialog>()!!.click(R.id.close_button)
        assertNull(shown<FeedbackDialog>())
        // Closing the dialog starts no activity at all.
        assertNull(shadowOf(activity).nextStartedActivity)

        FeedbackDialog().show(activity.supportFragmentManager)
        shown<FeedbackDialog>()!!.click(R.id.feedback_button)
        assertNull(shown<FeedbackDialog>())
        // The mail intent comes wrapped in a chooser, so it is read from the chooser's
        // EXTRA_INTENT.
        val mail = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
    }

    /**
     * The default of -1 tells an unset key apart from a stored 0.
     */
    private fun reviewRate() = PreferenceManager.getDefaultSharedPreferences(activity).getInt("review_service_rate", -1)

    @Test
    fun reviewOpensTheStorePageWhenAStoreIsThere() {
        val market = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${activity.packageName}"))
        shadowOf(activity.packageManager).addResolveInfoForIntent(market,
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "store"; name = "Store" } })
        ReviewService.showDialog(activity)
        // Right after showDialog the rate is already 0; clicking rate_yes with a store present
        // raises it to 1.
        assertEquals(0, reviewRate())
        shown<ReviewDialog>()!!.click(R.id.rate_yes)
        // Only the data uri is compared, so the started intent must point at this package's market
        // details page.
        assertEquals(market.data, shadowOf(activity).nextStartedActivity.data)
        assertEquals(1, reviewRate())
        assertNull(shown<ReviewDialog>())
    }

    @Test
    fun reviewWithoutAStoreAsksToEnableGooglePlayAndLaterOnlyCloses() {
        ReviewService.showDialog(activity)
        shown<ReviewDialog>()!!.click(R.id.rate_yes)
        assertNull(shown<ReviewDialog>())
        // With no resolver registered, rate_yes closes the review dialog and opens a
        // ConfirmationDialog with the enable-Google-Play message, and the rate stays 0.
        val prompt = shown<ConfirmationDialog>()!!.dialog!!
        assertEquals(activity.getString(R.string.review_service_enable_google_play), prompt.findViewById<TextView>(R.id.message).text)
        assertEquals(0, reviewRate())

        ReviewService.showDialog(activity)
        // rate_later only closes the dialog: nothing is started and the rate stays 0.
        shown<ReviewDialog>()!!.click(R.id.rate_later)
        assertNull(shown<ReviewDialog>())
        assertNull(shadowOf(activity).nextStartedActivity)
        assertEquals(0, reviewRate())
    }
}
