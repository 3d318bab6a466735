/*
 * Shows a dialog asking for feedback, with one button that starts an inquiry mail through
 * InquiryMailer and one that only closes. Creation of the dialog goes through BaseDialogFragment,
 * which passes in a non-null activity. After the activity is created, the window is resized to 80%
 * of the screen width, as in ConfirmationDialog.
 */
package jp.co.valmera.appkit.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import androidx.fragment.app.FragmentActivity
import jp.co.valmera.appkit.R
import jp.co.valmera.appkit.services.InquiryMailer

class FeedbackDialog : BaseDialogFragment() {
    override fun createDialog(activity: FragmentActivity): Dialog {
        val dialog = Dialog(activity)
        dialog.window?.run {
            // Window features are requested before setContentView.
            requestFeature(Window.FEATURE_NO_TITLE)
            setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        dialog.setContentView(R.layout.fragment_feedback_dialog)

        dialog.findViewById<Button>(R.id.feedback_button)?.run {
            // The listener keeps the dialog, this fragment and the activity, so the click can send
            // mail and then dismiss.
            setOnClickListener(FeedbackButtonListener(dialog, this@FeedbackDialog, activity))
        }

        dialog.findViewById<Button>(R.id.close_button)?.run {
            setOnClickListener(CloseButtonListener(dialog, this@FeedbackDialog, activity))
        }

        return dialog
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        dialog?.window?.run {
            var attributes: WindowManager.LayoutParams = attributes
            var dm: DisplayMetrics = resources.displayMetrics

            var w: Int = dm.widthPixels
            // For example, 720 px of screen width becomes 576 px.
            attributes.width = (w * 0.8).toInt()
            setAttributes(attributes)
        }
    }

    override fun clearCachedViews() {
        cachedViews?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCachedViews()
    }

    private val cachedViews:HashMap<Any, Any>? = null

    private class FeedbackButtonListener(private val dialog: Dialog, private val feedbackDialog: FeedbackDialog, private val activity: FragmentActivity): View.OnClickListener {
        override fun onClick(view: View?) {
            // Mail is started first; dismissal follows, whatever the mailer does.
            InquiryMailer.sendInquiryMail(activity)

            feedbackDialog.onDismiss(dialog)
        }
    }

    private class CloseButtonListener(private val dialog: Dialog, private val feedbackDialog: FeedbackDialog, private val activity: FragmentActivity): View.OnClickListener {
        override fun onClick(view: View?) {
            // Close only dismisses; the activity field is not used here.
            feedbackDialog.onDismiss(dialog)
        }
    }
}
