/*
 * Shows a full-screen black dialog that explains splash ads and reports taps on its close button
 * through onCloseListener. The click handler only invokes the callback and does not dismiss the
 * dialog, so whoever sets the callback must close it. show adds the fragment with a tag equal to
 * the class's simple name.
 */
package jp.co.valmera.appkit.ad.splash

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import jp.co.valmera.appkit.ad.R

class SplashExplainDialog : DialogFragment() {
    var onCloseListener: (() -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // activity!! throws if the fragment is not attached when the dialog is built.
        val dialog = Dialog(activity!!, R.style.SplashDialogTheme)
        dialog.window?.run {
            // Window features must be requested before setContentView, so this block has to run
            // before the layout is set.
            requestFeature(Window.FEATURE_NO_TITLE)
            setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
            // Forces the window to cover the whole screen instead of wrapping the layout's size.
            setLayout(
                WindowManager.LayoutParams.FILL_PARENT,
                WindowManager.LayoutParams.FILL_PARENT
            )
            setBackgroundDrawable(ColorDrawable(Color.BLACK))
        }
        dialog.setContentView(R.layout.fragment_splash_explain)
        dialog.findViewById<Button>(R.id.splash_explain_close_Button).setOnClickListener {
            onCloseListener?.invoke()
        }

        return dialog
    }

    fun show(manager: FragmentManager) {
        manager.beginTransaction().let {
            it.add(this, SplashExplainDialog::class.java.simpleName)
            // Commits even after the host has saved its state instead of throwing; such a commit
            // can be lost if the activity is later restored.
            it.commitAllowingStateLoss()
        }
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
