// Stand-in for the view accessors that the retired Kotlin Android Extensions plugin generated for
// layout daily_crossword_progress: each property finds its view by id in the activity's content view.
package kotlinx.android.synthetic.main.daily_crossword_progress

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import jp.co.bravenix.crossword.R
import jp.co.bravenix.crossword.daily.ext.customviews.ProgressCalendarView

val Activity.back_ImageView: ImageView get() = findViewById(R.id.back_ImageView)
val Activity.calendar_View: ProgressCalendarView get() = findViewById(R.id.calendar_View)
val Activity.next_button_ImageView: ImageView get() = findViewById(R.id.next_button_ImageView)
val Activity.next_month_TextView: TextView get() = findViewById(R.id.next_month_TextView)
val Activity.previous_button_ImageView: ImageView get() = findViewById(R.id.previous_button_ImageView)
val Activity.previous_month_TextView: TextView get() = findViewById(R.id.previous_month_TextView)
val Activity.start_ImageView: ImageView get() = findViewById(R.id.start_ImageView)
val Activity.year_TextView: TextView get() = findViewById(R.id.year_TextView)
val Activity.month_TextView: TextView get() = findViewById(R.id.month_TextView)
