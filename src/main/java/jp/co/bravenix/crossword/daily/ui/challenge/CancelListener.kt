/*
 * Closes the dialog it was built with whenever the view it is attached to is clicked.
 */
package jp.co.bravenix.crossword.daily.ui.challenge

import android.view.View
import androidx.appcompat.app.AlertDialog

internal class CancelListener(private val dialog: AlertDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
