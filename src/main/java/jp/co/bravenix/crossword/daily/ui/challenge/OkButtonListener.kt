/*
 * A stateless dialog button listener that only dismisses; showHintInfoDialog uses it for its OK
 * button.
 */
package jp.co.bravenix.crossword.daily.ui.challenge

import android.content.DialogInterface

/**
 * ボタンが押されたらダイアログを消すだけのクリックリスナー。
 */
internal object OkButtonListener : DialogInterface.OnClickListener {
	override fun onClick(di: DialogInterface, which: Int) {
		di.dismiss()
	}
}
