package jp.co.bravenix.crossword.kanji

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PointF
import android.media.SoundPool
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import jp.co.bravenix.crossword.R
import jp.co.bravenix.crossword.activities.CrosswordkanjiGameActivity
import jp.co.bravenix.crossword.activities.CrosswordkanjiMainActivity
import jp.co.bravenix.crossword.env.AppPreferences
import jp.co.bravenix.crossword.env.CrosswordkanjiApplication
import jp.co.bravenix.crossword.game.CrosswordkanjiGameView
import jp.co.bravenix.crossword.services.CrosswordkanjiDataService
import jp.co.valmera.appkit.audio.AudioService
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowSystemClock
import java.io.File
import java.time.Duration

/**
 * The host's part of running Crossword Kanji under Robolectric: start activities as Android
 * would, run the main looper, read and touch the screen.
 */
object KanjiHost {
    val app get() = RuntimeEnvironment.getApplication() as CrosswordkanjiApplication
    val categories get() = CrosswordkanjiDataService.getCategories(app)

    private val screens = mutableListOf<Activity>()
    private var frame: Canvas? = null

    /** Runs the main looper frame by frame for the given time, drawing each screen as the display would. */
    fun idle(millis: Long = 100) {
        var left = millis + 48
        while (left > 0) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            screens.removeAll { it.isDestroyed }
            screens.map { it.window.decorView }.filter { it.width > 0 }.forEach { root ->
                if (frame?.width != root.width || frame?.height != root.height) {
                    frame = Canvas(Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888))
                }
                root.draw(frame!!)
            }
            left -= 16
        }
    }

    /** Time passes with no frame drawn. */
    fun away(seconds: Long) = ShadowSystemClock.advanceBy(Duration.ofSeconds(seconds))

    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> start(intent: Intent): ActivityController<T> =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup()
            .also { screens.add(0, it.get()) }

    /** The activity that the running ones asked for last, created and shown; null if none. */
    fun <T : Activity> startNext(): T? = shadowOf(app).nextStartedActivity?.let { start<T>(it).get() }

    /** The launcher activity of the manifest, then every screen it hands over to. */
    fun startProgram(afterSplash: (Activity) -> Unit = {}): Activity {
        var activity: Activity = start<Activity>(app.packageManager.getLaunchIntentForPackage(app.packageName)!!).get()
        afterSplash(activity)
        while (true) {
            idle(10_000)
            activity = startNext() ?: return activity
        }
    }

    fun mainScreen(): CrosswordkanjiMainActivity =
        start<CrosswordkanjiMainActivity>(Intent(app, CrosswordkanjiMainActivity::class.java)).get().also { idle() }

    fun clickRow(activity: Activity, list: Int, position: Int) {
        idle()
        activity.findViewById<RecyclerView>(list).findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        idle()
    }

    /** Main screen -> category -> world (after the ad row). */
    fun stageGrid(categoryIndex: Int = 0, worldIndex: Int = 0) = mainScreen().also {
        clickRow(it, R.id.categories_RecyclerView, categoryIndex)
        clickRow(it, R.id.world_RecyclerView, worldIndex + 1)
    }

    fun gameController(categoryIndex: Int = 0, worldIndex: Int = 0, stageIndex: Int = 0,
                       main: CrosswordkanjiMainActivity = stageGrid(categoryIndex, worldIndex)): ActivityController<CrosswordkanjiGameActivity> {
        clickRow(main, R.id.stages_RecyclerView, stageIndex)
        return start<CrosswordkanjiGameActivity>(shadowOf(app).nextStartedActivity).also { idle(500) }
    }

    fun openGame(categoryIndex: Int = 0, worldIndex: Int = 0, stageIndex: Int = 0) =
        gameController(categoryIndex, worldIndex, stageIndex).get()

    /** The debug solve button: every rack tile slides to its cell, then the board is checked. */
    fun solve(game: CrosswordkanjiGameActivity) {
        game.findViewById<View>(R.id.solve_button).performClick()
        idle(5000)
    }

    /** Drags every rack tile onto the cell of the next one, which fills the board wrongly. */
    fun fillWrong(game: CrosswordkanjiGameActivity) {
        val view = game.findViewById<CrosswordkanjiGameView>(R.id.crossword_GameView)
        val pairs = LinkedHashMap<Pair<Float, Float>, Pair<PointF, PointF>>()
        repeat(300) { view.findHintPair { from, to -> pairs[from.x to from.y] = from to to } }
        val moves = pairs.values.toList()
        moves.forEachIndexed { i, (from, _) -> drag(view, from, moves[(i + 1) % moves.size].second) }
        idle(3000)
    }

    fun drag(view: View, from: PointF, to: PointF) {
        val now = SystemClock.uptimeMillis()
        for ((action, point) in listOf(MotionEvent.ACTION_DOWN to from, MotionEvent.ACTION_MOVE to to, MotionEvent.ACTION_UP to to)) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, point.x, point.y, 0))
        }
        idle(500)
    }

    fun soundPlayed(resId: Int): Boolean {
        val pool = AudioService::class.java.getDeclaredField("soundPool").apply { isAccessible = true }.get(app.audioService)
        return shadowOf(pool as SoundPool).wasResourcePlayed(resId)
    }

    /**
     * Each test starts with no screens and no records (they are cached with the categories for the
     * process), the drag tutorial seen, and frames that run only as idle() moves the clock on, so
     * the endless timer and tutorial animations let the looper rest.
     */
    fun begin() {
        screens.clear()
        frame = null
        ShadowChoreographer.setPaused(true)
        AppPreferences.markDragAndDropTutorialShown(app)
        clearRecords()
    }

    fun clearRecords() = categories.forEach { it.worlds.forEach { world -> world.stages.forEach { stage -> stage.resetClearTime(app) } } }

    /** Prints the screen's name and visible texts; with [png], also writes a picture of it there. */
    fun printScreen(screen: Activity, png: String? = null) {
        val root = screen.window.decorView
        println("${screen.javaClass.simpleName}:")
        visibleTexts(root).forEach { println("  $it") }
        if (png == null) return
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File(png).outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    fun visibleTexts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun viewWithText(view: View, text: String): View? = when (view) {
        is TextView -> view.takeIf { it.text.toString() == text }
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { viewWithText(view.getChildAt(it), text) }
        else -> null
    }
}
