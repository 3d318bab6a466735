package jp.co.valmera.appkit.dialog

/**
 * The survey after a rating below five asks for the user's opinion by inquiry mail: that is the
 * FeedbackDialog.
 */
typealias SurveyDialog = FeedbackDialog
