/*
 * Base for dialog fragments that builds the Dialog through a subclass's createDialog, and clears
 * cached views whenever the view is destroyed.
 */
package jp.co.valmera.appkit.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

abstract class BaseDialogFragment: DialogFragment() {
    open fun show(manager: FragmentManager) {
        val ft = manager.beginTransaction()
        ft.add(this, javaClass.simpleName)
        // Uses the runtime class's simple name as the tag, so each subclass gets its own tag.
        ft.commitAllowingStateLoss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return activity?.run {
            // Falls back to the default DialogFragment dialog when no activity is attached, so
            // createDialog always receives a non-null activity.
            createDialog(this)
        } ?: super.onCreateDialog(savedInstanceState)
    }

    abstract fun createDialog(activity: FragmentActivity): Dialog

    abstract fun clearCachedViews()

    override fun onDestroyView() {
        super.onDestroyView()
        clearCachedViews()
    }
}
