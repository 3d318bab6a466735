/*
 * Shows a transparent, title-less confirmation dialog whose title, message and two buttons are set
 * from fields before the dialog is built. Each part takes a string resource first, then plain
 * text, and is hidden when neither is set. A button click runs its listener and then hands the
 * dialog to the fragment's onDismiss. After the activity is created, the window is resized to 80%
 * of the screen width.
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
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import jp.co.valmera.appkit.R

class ConfirmationDialog: DialogFragment() {
    /**
     * A resource id of -1 means "not set"; the same rule applies to the message and the two button
     * ids.
     */
    private var titleResId = -1
    private var titleText = ""
    fun setTitleRes(resId: Int) {
        this.titleResId = resId
    }

    private var messageResId = -1
    private var messageText = ""
    /**
     * Returns this so calls can be chained before show.
     */
    fun setMessageRes(resId: Int): ConfirmationDialog {
        this.messageResId = resId
        return this
    }

    private var positiveButtonTextResId = -1
    private var positiveListener: View.OnClickListener? = null
    /**
     * The listener may be null; the button then only dismisses.
     */
    fun setPositiveButton(resId: Int, listener: View.OnClickListener?): ConfirmationDialog {
        this.positiveButtonTextResId = resId
        this.positiveListener = listener
        return this
    }

    private var negativeButtonTextResId = -1
    /**
     * The negative button stays hidden while negativeButtonTextResId is -1.
     */
    private var negativeListener: View.OnClickListener? = null

    fun show(manager: FragmentManager) {
        val ft = manager.beginTransaction()
        ft.add(this, ConfirmationDialog::class.java.simpleName)
        ft.commitAllowingStateLoss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // activity!! throws if the fragment is not attached.
        val dialog = Dialog(activity!!)
        dialog.window?.run {
            // Must precede setContentView, which is why the window is configured first.
            requestFeature(Window.FEATURE_NO_TITLE)
            setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        dialog.setContentView(R.layout.fragment_confirmation_dialog)

        // A resource id wins over titleText; when neither is set, the separator line is hidden
        // along with the title.
        dialog.findViewById<TextView>(R.id.title)?.run {
            if (titleResId != -1) {
                this.text = this@ConfirmationDialog.getString(titleResId)
            } else if (titleText.isNotBlank()) {
                this.text = titleText
            } else {
                visibility = View.GONE
                dialog.findViewById<View>(R.id.line)?.visibility = View.GONE
            }
        }

        dialog.findViewById<TextView>(R.id.message)?.run {
            if (messageResId != -1) {
                this.text = this@ConfirmationDialog.getString(messageResId)
            } else if (messageText.isNotBlank()) {
                this.text = messageText
            } else {
                visibility = View.GONE
            }
        }

        dialog.findViewById<Button>(R.id.positive_button)?.run {
            if (-1 != positiveButtonTextResId) {
                this.text = this@ConfirmationDialog.getString(positiveButtonTextResId)
                // The listener runs before dismissal, so it can still read dialog state.
                setOnClickListener {
                    positiveListener?.onClick(it)
                    this@ConfirmationDialog.onDismiss(dialog)
                }
            } else {
                visibility = View.GONE
            }
        }

        dialog.findViewById<Button>(R.id.negative_button)?.run {
            if (-1 != negativeButtonTextResId) {
                this.text = this@ConfirmationDialog.getString(negativeButtonTextResId)
                setOnClickListener {
                    negativeListener?.onClick(it)
                    this@ConfirmationDialog.onDismiss(dialog)
                }
            } else {
                visibility = View.GONE
            }
        }

        return dialog
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Runs after onCreateDialog, once the window exists; setting the width earlier would be
        // overridden by the window's own layout.
        dialog?.window?.run {
            var attributes: WindowManager.LayoutParams = attributes
            var dm: DisplayMetrics = resources.displayMetrics

            var w: Int = dm.widthPixels
            // For example, a 1080 px wide screen gives a dialog 864 px wide; toInt truncates any
            // fraction.
            attributes.width = (w * 0.8).toInt()
            setAttributes(attributes)
        }
    }

    companion object {

    }

    fun clearCachedViews() {
        cachedViews?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCachedViews()
    }

    private val cachedViews: HashMap<Any, Any>? = null
}
