// Stand-in for the view accessors that the retired Kotlin Android Extensions plugin generated for
// layout activity_game (kotlinx.android.synthetic.main.activity_game): each one finds its view by id.
package kotlinx.android.synthetic.main.activity_game

import android.app.Activity
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import jp.co.bravenix.crossword.R
import jp.co.bravenix.crossword.game.CrosswordkanjiGameView

/**
 * Each access calls findViewById again, with none of the plugin's per-activity view cache, and a
 * missing view throws NullPointerException through the non-null type.
 */
val Activity.root_layout: FrameLayout get() = findViewById(R.id.root_layout)
val Activity.main_Toolbar: Toolbar get() = findViewById(R.id.main_Toolbar)
val Activity.puzzle_title: TextView get() = findViewById(R.id.puzzle_title)
val Activity.puzzle_timer: TextView get() = findViewById(R.id.puzzle_timer)
val Activity.crossword_GameView: CrosswordkanjiGameView get() = findViewById(R.id.crossword_GameView)
val Activity.puzzle_snapshot: ImageView get() = findViewById(R.id.puzzle_snapshot)
val Activity.eval_trophy: ImageView get() = findViewById(R.id.eval_trophy)
val Activity.clear_time: TextView get() = findViewById(R.id.clear_time)
val Activity.kanji_list: RecyclerView get() = findViewById(R.id.kanji_list)
val Activity.pause_tint: FrameLayout get() = findViewById(R.id.pause_tint)
val Activity.pause_tint_play_button: ImageView get() = findViewById(R.id.pause_tint_play_button)
val Activity.back_to_menu_button: Button get() = findViewById(R.id.back_to_menu_button)
val Activity.play_again_button: Button get() = findViewById(R.id.play_again_button)
val Activity.next_puzzle_button: Button get() = findViewById(R.id.next_puzzle_button)
val Activity.solve_button: Button get() = findViewById(R.id.solve_button)
val Activity.certificate_image_view: ImageView get() = findViewById(R.id.certificate_image_view)
val Activity.certificate_close_button: ImageView get() = findViewById(R.id.certificate_close_button)
val Activity.save_img_progress: ProgressBar get() = findViewById(R.id.save_img_progress)
