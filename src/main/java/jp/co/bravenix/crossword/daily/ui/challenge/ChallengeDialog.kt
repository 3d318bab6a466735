/*
 * Builds and shows a dialog offering board sizes 3x3 to 6x6 plus a cancel option; tapping a size
 * tile dismisses the dialog and opens the game screen for that size, while cancel only dismisses
 * it.
 */
package jp.co.bravenix.crossword.daily.ui.challenge

import android.content.Context
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import jp.co.bravenix.crossword.R

object ChallengeDialog {

    /**
     * The context must be an AppCompatActivity, because the size listeners cast it to one to start
     * the game activity.
     */
    fun showChallengeDialog(context: Context) {
        val dialogView = LayoutInflater.from(context).inflate(
            R.layout.custom_challenge_dialog_layout, null
        )

        // The dialog has to exist before the listeners are attached, since every listener is
        // handed it so it can dismiss it on click.
        val dialog = AlertDialog.Builder(context).setView(
            dialogView
        ).create()

        //Set listener to each image view in dialog layout
        dialogView.findViewById<RelativeLayout>(R.id._3x3_ImageView).setOnClickListener(
            Size3x3Listener(dialog, context)
        )
        dialogView.findViewById<RelativeLayout>(R.id._4x4_ImageView).setOnClickListener(
            Size4x4Listener(dialog, context)
        )
        dialogView.findViewById<RelativeLayout>(R.id._5x5_ImageView).setOnClickListener(
            Size5x5Listener(dialog, context)
        )
        dialogView.findViewById<RelativeLayout>(R.id._6x6_ImageView).setOnClickListener(
            Size6x6Listener(dialog, context)
        )

        //Cancel buttons listener
        dialogView.findViewById<TextView>(R.id.cancel_TextView).setOnClickListener(
            CancelListener(dialog)
        )
        //Show the created dialog
        dialog.show()
    }
}
