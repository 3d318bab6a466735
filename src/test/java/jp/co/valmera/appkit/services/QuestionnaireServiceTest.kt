/*
 * Checks EvaluationCallback with two star ratings. A rating of 5 shows a ConfirmationDialog with
 * the star thanks message. A rating of 4 shows SurveyDialog and stores 4 under
 * questionnaire_service_evaluation. Each invoke is followed by idling the main looper so the
 * fragment transaction is applied before the fragment list is read.
 */
package jp.co.valmera.appkit.services

import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.PreferenceManager
import jp.co.valmera.appkit.R
import jp.co.valmera.appkit.dialog.ConfirmationDialog
import jp.co.valmera.appkit.dialog.SurveyDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class QuestionnaireServiceTest {
    @Test
    fun fiveStarsThankTheUserAndLessOpensTheSurvey() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragments = activity.supportFragmentManager
        EvaluationCallback(activity).invoke(5)
        shadowOf(Looper.getMainLooper()).idle()
        val thanks = fragments.fragments.single() as ConfirmationDialog
        assertEquals(activity.getString(R.string.questionnaire_service_thanks_message_star),
            thanks.dialog!!.findViewById<TextView>(R.id.message).text)
        // Dismissing the thanks dialog is applied by the next idle, so single() below sees only
        // the survey.
        thanks.dismiss()

        EvaluationCallback(activity).invoke(4)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(fragments.fragments.single() is SurveyDialog)
        // The default of 0 makes a missing key fail the check against 4.
        assertEquals(4, PreferenceManager.getDefaultSharedPreferences(activity).getInt("questionnaire_service_evaluation", 0))
    }
}
