// Stand-in for the view accessors that the retired Kotlin Android Extensions plugin generated for
// layout layout_tutorial (kotlinx.android.synthetic.main.layout_tutorial), which activity_game's
// ViewStub inflates as tutorial_layout: each one finds its view by id.
package kotlinx.android.synthetic.main.layout_tutorial

import android.app.Activity
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import jp.co.bravenix.crossword.R

val Activity.tutorial_layout: FrameLayout get() = findViewById(R.id.tutorial_layout)
val Activity.tutorial_description_layout: LinearLayout get() = findViewById(R.id.tutorial_description_layout)
val Activity.tutorial_description: TextView get() = findViewById(R.id.tutorial_description)
val Activity.gotit: Button get() = findViewById(R.id.gotit)
