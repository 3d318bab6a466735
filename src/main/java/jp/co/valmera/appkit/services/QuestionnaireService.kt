/*
 * Helpers for the rating flow driven by EvaluationCallback. They save the rating to the default
 * shared preferences, show a thanks confirmation with a caller-chosen message, or open the survey
 * dialog.
 */
package jp.co.valmera.appkit.services

import android.content.Context

import androidx.appcompat.app.AppCompatActivity
import androidx.preference.PreferenceManager

import jp.co.valmera.appkit.R
import jp.co.valmera.appkit.dialog.BaseDialogFragment
import jp.co.valmera.appkit.dialog.ConfirmationDialog
import jp.co.valmera.appkit.dialog.SurveyDialog

object QuestionnaireService {

    internal fun saveEvaluation(context: Context, evaluation: Int) {
        val editor = PreferenceManager.getDefaultSharedPreferences(context).edit()
        editor.putInt("questionnaire_service_evaluation", evaluation)
        // apply writes in the background, so a read right after this call in the same process
        // still sees the new value.
        editor.apply()
    }

    internal fun showResultDialog(activity: AppCompatActivity, messageRes: Int) {
        val dialog = ConfirmationDialog()
        // The title is always the thanks string. Only the message varies by caller.
        dialog.setTitleRes(R.string.questionnaire_service_thanks)
        dialog.setMessageRes(messageRes)
        dialog.setPositiveButton(R.string.qk_ok, null)
        dialog.show(activity.supportFragmentManager)
    }

    internal fun showSurveyDialog(activity: AppCompatActivity) {
        val dialog: BaseDialogFragment = SurveyDialog()
        dialog.show(activity.supportFragmentManager)
    }

}
