/*
 * Handles a star rating. It logs the rating, saves it, then thanks users who gave five or more
 * stars and sends everyone else to the survey.
 */
package jp.co.valmera.appkit.services

import androidx.appcompat.app.AppCompatActivity

import jp.co.valmera.appkit.R

internal class EvaluationCallback(private val activity: AppCompatActivity) : (Int) -> Unit {

    override fun invoke(rate: Int) {
        Analytics.logSelectContent("evaluation", rate.toString())
        QuestionnaireService.saveEvaluation(activity, rate)
        // A rating of 5 shows the thanks dialog, and 4 or lower opens the survey.
        if (5 <= rate) {
            // ★5つ評価時
            QuestionnaireService.showResultDialog(
                    activity, R.string.questionnaire_service_thanks_message_star)
        } else {
            // その他
            QuestionnaireService.showSurveyDialog(activity)
        }
    }

}
