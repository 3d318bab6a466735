/*
 * Tests the util2 extensions: JSON array mapping, view debouncing, the top of the fragment back
 * stack, saving a bitmap to app storage and drawing text over several lines. The timed and
 * fragment cases run in a live activity and advance the main looper by hand.
 */
package jp.co.bravenix.crossword.util2

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class Util2Test {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun jsonArrayMapsEachElement() {
        // Each element is read as Int and mapped in order.
        assertEquals(listOf(2, 4, 6), JSONArray("[1,2,3]").map { i: Int -> i * 2 })
    }

    @Test
    fun debounceDisablesTheViewForTheGivenTime() {
        val view = View(context)
        Robolectric.buildActivity(FragmentActivity::class.java).setup().get().setContentView(view)
        view.debounce(300)
        assertFalse(view.isEnabled)
        // Advancing the main looper's clock by the full 300 ms runs the delayed step that enables
        // the view again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertTrue(view.isEnabled)
    }

    @Test
    fun topIsTheLastBackStackEntry() {
        val manager = Robolectric.buildActivity(FragmentActivity::class.java).setup().get().supportFragmentManager
        manager.beginTransaction().addToBackStack("first").commit()
        manager.beginTransaction().addToBackStack("second").commit()
        // Commits are asynchronous; executing the pending transactions puts both entries on the
        // stack before top is read.
        manager.executePendingTransactions()
        assertEquals("second", manager.top().name)
    }

    @Test
    fun bitmapIsSavedUnderFilesImages() {
        val file = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).saveToPrivateDirectory(context, "snap.png")
        // The file is placed in an images folder under the app's files directory, under the given
        // name.
        assertEquals("${context.filesDir}/images/snap.png", file.path)
        assertEquals(4, BitmapFactory.decodeFile(file.path).width)
    }

    @Test
    fun multilineStringStacksUpOrDown() {
        val drawn = mutableListOf<Pair<String, Float>>()
        // A canvas that only records each line's text and baseline y, so positions can be checked
        // without real drawing.
        val canvas = object : Canvas() {
            override fun drawText(text: String, x: Float, y: Float, paint: Paint) { drawn += text to y }
        }
        val paint = Paint().apply { textSize = 20f }
        // Direction 1 stacks the lines downward from y and -1 stacks them upward; 5f is the gap
        // between lines.
        canvas.drawMultilineString("a\nb", 0f, 100f, 1, 5f, paint)
        canvas.drawMultilineString("a\nb", 0f, 100f, -1, 5f, paint)
        // step is the line height plus the 5f gap, read from the first two baselines drawn.
        val step = drawn[1].second - drawn[0].second
        assertEquals(listOf("a", "b", "b", "a"), drawn.map { it.first })
        assertEquals(100f, drawn[0].second)
        val textHeight = step - 5f
        // Drawn upward, the lines come out in reverse order. The last line, b, sits one text
        // height above y, and a sits one further step above it, so the block ends at y instead of
        // starting there.
        assertEquals(100f - textHeight, drawn[2].second)
        assertEquals(100f - step - textHeight, drawn[3].second)
    }
}
