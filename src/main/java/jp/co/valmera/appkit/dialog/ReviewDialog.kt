package jp.co.valmera.appkit.dialog

import android.app.Activity
import android.app.Dialog
import android.app.PendingIntent
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.view.Window
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

import jp.co.valmera.appkit.R
import jp.co.valmera.appkit.enum_.RequestCode

class ReviewDialog : BaseDialogFragment() {

    var onRateListener: (() -> Unit)? = null

    /**
     * Does nothing while getDialog() is null. Otherwise it calls onDismiss directly, then creates
     * a one-shot pending result on the activity with targetRequestCode and fires it, so the
     * activity's onActivityResult receives RESULT_OK. A CanceledException from send is swallowed.
     */
    private fun notifyAndDismiss() {
        val dialog = getDialog()
        if (dialog != null) {
            onDismiss(dialog)
            if (targetFragment == null) {
                activity?.createPendingResult(targetRequestCode, Intent(), PendingIntent.FLAG_ONE_SHOT)
                        ?.apply {
                            try {
                                send(Activity.RESULT_OK)
                            } catch (ex: PendingIntent.CanceledException) {
                                // nop
                            }
                        }
            }
        }
    }

    override fun createDialog(activity: FragmentActivity): Dialog {
        val dialog = Dialog(activity)
        dialog.window?.apply {
            // The no-title feature has to be requested before setContentView below, because
            // Android rejects feature requests once content has been added.
            requestFeature(Window.FEATURE_NO_TITLE)
            // A transparent window background lets only the layout's own drawing show, without the
            // default dialog frame.
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        dialog.setContentView(R.layout.fragment_review_dialog)
        dialog.findViewById<TextView>(R.id.rate_yes).setOnClickListener {
            val marketIntent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=${activity.packageName}")
            )
            // An empty result means no installed app handles the market link, so the fallback
            // message is shown instead.
            if (activity.packageManager.queryIntentActivities(marketIntent, 0).size > 0) {
                startActivity(marketIntent)
                // The listener runs only on the store path, never after the fallback message.
                onRateListener?.invoke()
            } else {
                val dialog = ConfirmationDialog()
                dialog.setMessageRes(R.string.review_service_enable_google_play)
                dialog.setPositiveButton(R.string.qk_ok, null)
                dialog.show(activity.supportFragmentManager)
            }
            // Runs after either branch, so pressing yes always closes the prompt.
            notifyAndDismiss()
        }
        dialog.findViewById<TextView>(R.id.rate_later).setOnClickListener {
            notifyAndDismiss()
        }
        return dialog
    }

    override fun show(manager: FragmentManager) {
        // Targets no fragment, which sends the result to the activity, and stores the
        // REVIEW_DIALOG ordinal as the request code used by notifyAndDismiss.
        setTargetFragment(null, RequestCode.REVIEW_DIALOG.ordinal)
        super.show(manager)
    }


    private val viewCache: HashMap<*, *>? = null

    override fun clearCachedViews() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCachedViews()
    }

}
