/*
 * A calendar cell that layers a day-number text view under a star image inside a FrameLayout.
 * Every accessor finds these children by index, with 0 for the text and 1 for the star, so the
 * order of addView calls in init must not change. Whenever the cell's size changes, it scales the
 * text, the star padding and its own margins from its smaller side. The cell must sit in a
 * GridLayout, because onSizeChanged casts its layout params to GridLayout.LayoutParams.
 */
package jp.co.bravenix.crossword.daily.ext.customviews

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.GridLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import jp.co.bravenix.crossword.R
import timber.log.Timber
import kotlin.math.min

class DateCellView(context: Context) : FrameLayout(context) {

    /**
     * 2dp converted to pixels, used only as the star's initial padding until onSizeChanged
     * replaces it.
     */
    private val padding =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, resources.displayMetrics)
            .toInt()

    init {
        // day text
        addView(DayTextView(context).apply {
            // Taking the parent's drawable state lets the text colour list and background react to
            // the selected and enabled flags set on the cell.
            isDuplicateParentStateEnabled = true
            gravity = Gravity.CENTER
            setTextColor(
                ContextCompat.getColorStateList(
                    context,
                    R.color.daily_challenge_date_text_color
                )
            )
            setBackgroundResource(R.drawable.daily_progress_date_bg)
            // A placeholder size; the real size is set once the cell is measured.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 1f)
            layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
            ).apply {
                gravity = Gravity.CENTER
            }
        })

        // star image
        addView(
            StarImageView(
                context
            ).apply {
                setImageResource(R.drawable.ic_star_orange_24dp)
                setBackgroundResource(R.drawable.calendar_cell_star_bg)
                setPadding(padding, padding, padding, padding)
                layoutParams = LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT
                ).apply {
                    gravity = Gravity.CENTER
                }
            })
    }

    fun hideStar() {
        // Does nothing if child 1 is missing or is not a StarImageView.
        val star = getChildAt(1) as? StarImageView ?: return
        star.visibility = View.INVISIBLE
    }

    fun showStar() {
        val star = getChildAt(1) as? StarImageView ?: return
        star.visibility = View.VISIBLE
    }

    /**
     * Returns null when the text is not an integer, such as the empty text before setDate is
     * called.
     */
    fun getDate(): Int? {
        return try {
            val day = getChildAt(0) as? TextView ?: return null
            day.text.toString().toInt()
        } catch (e: NumberFormatException) {
            null
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // Example: a 100 by 80 cell uses 80, which gives 48px text and a 4px margin.
        val size = min(w, h)

        // set text size
        val day = getChildAt(0) as TextView
        day.setTextSize(TypedValue.COMPLEX_UNIT_PX, size * 0.6f)

        val margin = (size * 0.05f).toInt()

        // star image
        val star = getChildAt(1) as ImageView
        star.setPadding(margin, margin, margin, margin)

        //margin
        val lp = layoutParams as GridLayout.LayoutParams
        lp.setMargins(margin, margin, margin, margin)
        // Reassigning the params requests a new layout, so the changed margins take effect.
        layoutParams = lp

        Timber.d("DBG margin: $margin")
    }

    fun setDate(text: String) {
        val day = getChildAt(0) as? TextView ?: return
        day.text = text
    }


}
