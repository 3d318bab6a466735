package jp.co.bravenix.crossword.daily.ext.customviews

import android.content.Context
import android.widget.ImageView

/**
 * The star of a completed day in DateCellView, kept square like DayTextView.
 */
class StarImageView(context: Context) : ImageView(context) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(heightMeasureSpec, heightMeasureSpec)
    }

}
