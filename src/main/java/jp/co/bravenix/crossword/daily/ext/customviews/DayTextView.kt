/*
 * A TextView that passes the height spec as both measure specs, so its width is measured against
 * the available height.
 */
package jp.co.bravenix.crossword.daily.ext.customviews

import android.content.Context
import android.widget.TextView

class DayTextView(context: Context) : TextView(context) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(heightMeasureSpec, heightMeasureSpec)
    }

}
