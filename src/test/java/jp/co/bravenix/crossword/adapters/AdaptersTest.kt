/*
 * Binds the list adapters to a RecyclerView inside a Robolectric activity and checks the texts,
 * colours, drawables and visibilities of the laid-out rows. It also checks the values the adapters
 * pass to onItemClicked, collected in clicks. The shared world has two stages, only the first with
 * a time, and serves both as a single world and, twice, as a category's contents.
 */
package jp.co.bravenix.crossword.adapters

import android.app.Activity
import android.app.Application
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import jp.co.bravenix.crossword.R
import jp.co.bravenix.crossword.adapters.category.CategoryAdapter
import jp.co.bravenix.crossword.adapters.category.ListItem
import jp.co.bravenix.crossword.adapters.world.WorldAdapter
import jp.co.bravenix.crossword.adapters.world.WorldListItem
import jp.co.bravenix.crossword.models.CrosswordkanjiCategory
import jp.co.bravenix.crossword.models.CrosswordkanjiStage
import jp.co.bravenix.crossword.models.CrosswordkanjiWorld
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AdaptersTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val clicks = mutableListOf<Any>()
    private val world = CrosswordkanjiWorld(
        "World 1", "trophy_gold", "blue",
        listOf(CrosswordkanjiStage("1", "kankuro_1_1.json", 65L), CrosswordkanjiStage("2", "kankuro_1_2.json")),
        CrosswordkanjiWorld.Evaluation(30, 60, 120)
    )

    /**
     * Idling the main looper lets the RecyclerView lay out and bind its rows. Only children it has
     * laid out are returned, in adapter order, and these short lists are expected to fit in full.
     */
    private fun rows(adapter: RecyclerView.Adapter<*>): List<View> {
        val list = RecyclerView(activity).apply {
            layoutManager = LinearLayoutManager(activity)
            this.adapter = adapter
        }
        activity.setContentView(list)
        shadowOf(Looper.getMainLooper()).idle()
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun kanjiListClickGivesTheWord() {
        val adapter = KanjiAdapter().apply { onItemClicked = { clicks += it } }
        adapter.kanjiList = listOf("日本", "人間")
        val rows = rows(adapter)
        assertEquals(listOf("日本", "人間"), rows.map { it.text(R.id.kanji) })
        rows[1].performClick()
        // The second row's click is expected to hand its word to onItemClicked.
        assertEquals(listOf<Any>("人間"), clicks)
    }

    @Test
    fun stageGridShowsNameTimeAndTrophy() {
        val adapter = StageAdapter(world, Color.RED).apply { onItemClicked = { clicks += it } }
        adapter.stages = world.stages
        val (cleared, uncleared) = rows(adapter)
        // The stored time 65 is expected as "1:05", one minute five seconds. With Evaluation(30,
        // 60, 120) the expected trophy is trophy_silver.
        assertEquals(listOf("1", "1:05"), listOf(cleared.text(R.id.stageName_TextView), cleared.text(R.id.duration_TextView)))
        assertEquals(Color.RED, cleared.findViewById<TextView>(R.id.stageName_TextView).currentTextColor)
        val trophy = cleared.findViewById<ImageView>(R.id.trophy_ImageView)
        assertEquals(R.drawable.trophy_silver, shadowOf(trophy.drawable).createdFromResId)
        assertEquals(listOf(View.VISIBLE, View.INVISIBLE), listOf(trophy.visibility, cleared.findViewById<View>(R.id.play_ImageView).visibility))
        // The stage without a time is expected to show as uncleared: empty duration, hidden trophy
        // and visible play icon.
        assertEquals(listOf("2", ""), listOf(uncleared.text(R.id.stageName_TextView), uncleared.text(R.id.duration_TextView)))
        assertEquals(View.INVISIBLE, uncleared.findViewById<View>(R.id.trophy_ImageView).visibility)
        assertEquals(View.VISIBLE, uncleared.findViewById<View>(R.id.play_ImageView).visibility)
        uncleared.performClick()
        // The click on the second stage row is expected to report 1.
        assertEquals(listOf<Any>(1), clicks)
    }

    @Test
    fun categoryAndWorldListsShowSolvedOfTotalAndAdRow() {
        val categoryAdapter = CategoryAdapter().apply { onItemClicked = { clicks += it } }
        // A category holding the same world twice has 4 stages with 2 timed, hence the expected
        // "2/4". The world alone gives "1/2".
        categoryAdapter.items += ListItem.Data(CrosswordkanjiCategory("Kankuro", "trophy_gold", "green", listOf(world, world)))
        categoryAdapter.items += ListItem.Ads(R.drawable.trophy_bronze, "More apps")
        val worldAdapter = WorldAdapter().apply { onItemClicked = { clicks += it } }
        worldAdapter.items += WorldListItem.Ads(R.drawable.trophy_bronze, "More apps")
        worldAdapter.items += WorldListItem.Data(world)
        // Each adapter is expected to count one Ads item.
        assertEquals(listOf(1, 1), listOf(categoryAdapter.countAds(), worldAdapter.countAds()))

        // Rows come back in items order, so the ad is second in the category list and first in the
        // world list.
        val (category, categoryAd) = rows(categoryAdapter)
        val (worldAd, worldRow) = rows(worldAdapter)
        assertEquals(listOf("Kankuro", "2/4"), listOf(category.text(R.id.categoryName_TextView), category.text(R.id.solvedStage_TextView)))
        assertEquals(listOf("World 1", "1/2"), listOf(worldRow.text(R.id.worldName_TextView), worldRow.text(R.id.solvedStage_TextView)))
        // Each progress bar is expected to have the stage total as max and the solved count as
        // progress.
        for ((row, max, progress) in listOf(Triple(category, 4, 2), Triple(worldRow, 2, 1))) {
            val bar = row.findViewById<ProgressBar>(R.id.solvedStage_ProgressBar)
            assertEquals(listOf(max, progress), listOf(bar.max, bar.progress))
        }
        // The icon name "trophy_gold" given to the models is expected to resolve to that drawable.
        assertEquals(R.drawable.trophy_gold, shadowOf(category.findViewById<ImageView>(R.id.categoryIcon_ImageView).drawable).createdFromResId)
        assertEquals(R.drawable.trophy_gold, shadowOf(worldRow.findViewById<ImageView>(R.id.worldIcon_ImageView).drawable).createdFromResId)
        for (ad in listOf(categoryAd, worldAd)) {
            assertEquals("More apps", ad.text(R.id.ads_TextView))
            assertEquals(R.drawable.trophy_bronze, shadowOf(ad.findViewById<ImageView>(R.id.ads_ImageView).drawable).createdFromResId)
        }
        categoryAd.performClick()
        worldRow.performClick()
        // Both clicked rows sit at position 1: the category ad and the world row. Each click is
        // expected to report 1.
        assertEquals(listOf<Any>(1, 1), clicks)
    }
}
