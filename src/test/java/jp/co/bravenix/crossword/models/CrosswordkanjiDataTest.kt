/*
 * Checks the kanji crossword's stage model against the bundled data. The service loads categories
 * that hold worlds, which hold stages. Clear times saved per stage roll up into world, category
 * and overall counts and totals. Parsing a stage file turns its JSON into a board of pieces. Clear
 * times live in shared preferences and the service keeps the stages it loaded for the whole
 * process, so each test resets or rewrites the times it relies on before asserting.
 */
package jp.co.bravenix.crossword.models

import android.app.Application
import android.content.Context
import android.graphics.Point
import jp.co.bravenix.crossword.R
import jp.co.bravenix.crossword.services.CrosswordkanjiDataService
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CrosswordkanjiDataTest {
    /**
     * Robolectric's application context; the preferences that hold the clear times are read and
     * written through it.
     */
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun loadsMetaDataAndCountsClears() {
        val categories = CrosswordkanjiDataService.getCategories(context)
        val stages = categories.flatMap { it.worlds }.flatMap { it.stages }
        // the service keeps the stages it loaded for the whole process: start them uncleared
        stages.forEach { it.resetClearTime(context) }
        // The counting helpers must agree with walking the loaded tree of categories, worlds and
        // stages by hand.
        assertEquals(categories.sumOf { it.worlds.size }, CrosswordkanjiDataService.countWorlds(context))
        assertEquals(stages.size, CrosswordkanjiDataService.countStages(context))
        // Every category enum value must occur in some stage's puzzle, so the bundled data covers
        // all categories.
        assertEquals(CrosswordkanjiPuzzle.Category.values().toSet(), stages.map { it.getPuzzle(context).category }.toSet())
        // Each world needs at least two stages; with only one, clearing the first stage below
        // would already clear the whole world and the isAllCleared check would prove nothing.
        assertTrue(categories.all { category -> category.worlds.isNotEmpty() && category.worlds.all { it.stageCount >= 2 } })

        val category = categories[0]
        val world = category.worlds[0]
        // One stage cleared in 50 seconds: the world and its category each count one, and every
        // other stage of the world stays uncleared.
        world.stages[0].updateClearTime(context, 50)
        assertEquals(1, world.countCleared())
        assertEquals(1, category.countCleared())
        assertEquals(world.stageCount - 1, world.stages.count { it.isUncleared() })
        assertFalse(world.isAllCleared())
        world.stages.forEach { it.updateClearTime(context, 40) }
        assertTrue(world.isAllCleared())
        // The category counts as all cleared here only when this world is its only world.
        assertEquals(category.worlds.size == 1, category.isAllCleared())
        category.worlds.flatMap { it.stages }.forEach { it.updateClearTime(context, 30) }
        assertTrue(category.isAllCleared())
        // Only the first category is cleared so far, so this passes only because stages exist
        // outside it.
        assertFalse(CrosswordkanjiDataService.isAllCleared(context))
        stages.forEach { it.updateClearTime(context, 30) }
        assertTrue(CrosswordkanjiDataService.isAllCleared(context))
        // Every stage now holds 30, so the total is 30 times the stage count; for example, 40
        // stages give 1200.
        assertEquals(stages.size * 30, categories.sumOf { it.totalClearTime() })
    }

    @Test
    fun keepsBestTimeAndMigratesTheOldKey() {
        val stage = CrosswordkanjiStage("1", "kankuro_9_1.json")
        // updateClearTime returns how much a new time beats the stored best. The first time of 100
        // returns 0, 80 beats it by 20, and 90 or an equal 80 keep the best at 80 and return 0.
        assertEquals(0L, stage.updateClearTime(context, 100))
        assertEquals(20L, stage.updateClearTime(context, 80))
        assertEquals(0L, stage.updateClearTime(context, 90))
        assertEquals(0L, stage.updateClearTime(context, 80))
        // A fresh stage object for the same file reads the saved best of 80 back from preferences.
        assertEquals(80L, CrosswordkanjiStage("1", "kankuro_9_1.json").apply { loadClearTime(context) }.clearTime)
        stage.resetClearTime(context)
        assertTrue(stage.isUncleared())

        // the old format kept the time in a preferences file of its own: the stage file name without "kankuro_"
        val legacy = context.getSharedPreferences("9_1.json", Context.MODE_PRIVATE)
        legacy.edit().putLong("clearTime", 42L).commit()
        // Loading takes the time from the old per-stage file when it is there.
        stage.loadClearTime(context)
        assertEquals(42L, stage.clearTime)
        // The old entry is left at -1, and the value now lives in the new place, as the fresh
        // stage object below still reads 42.
        assertEquals(-1L, legacy.getLong("clearTime", 0L))
        assertEquals(42L, CrosswordkanjiStage("1", "kankuro_9_1.json").apply { loadClearTime(context) }.clearTime)
    }

    @Test
    fun trophyByTheWorldsThresholds() {
        // Evaluation(30, 60, 120) sets inclusive upper bounds. A time up to 30 earns platinum, up
        // to 60 gold, up to 120 silver, and anything longer bronze, so 31 is gold and 121 bronze.
        // A negative time gives 0, no drawable.
        val world = CrosswordkanjiWorld("w", "i", "green", emptyList(), CrosswordkanjiWorld.Evaluation(30, 60, 120))
        assertEquals(
            listOf(0, R.drawable.trophy_platinum, R.drawable.trophy_gold, R.drawable.trophy_gold,
                R.drawable.trophy_silver, R.drawable.trophy_silver, R.drawable.trophy_bronze),
            listOf(-1L, 30L, 31L, 60L, 61L, 120L, 121L).map(world::trophyFor)
        )
    }

    @Test
    fun stageFileWithUnknownCategoryOrCellCodeIsRejected() {
        // Builds a 2x2 stage file with the given category and the code of the top-right cell;
        // every other field is valid, so a throw can come only from those two.
        fun parse(category: String, code: Int) = CrosswordkanjiPuzzle.createFromJson(JSONObject(
            """{"category":"$category","world":2,"stage":3,"board":[[1,$code],[0,2]],"kanji":[["日","本"],["","語"]],
               "board_sets":[[{"x":0,"y":0},{"x":1,"y":0}]],"keywords":["日本"]}"""
        ))
        val puzzle = parse("shiritori", 5)
        // Columns and rows come from the board's 2x2 shape; world and stage come from their own
        // fields.
        assertEquals(listOf(2, 2, 2, 3), listOf(puzzle.columnCount, puzzle.rowCount, puzzle.world, puzzle.stage))
        // Cell (1,1) has code 2 and kanji 語, and it parses as a movable piece.
        assertEquals(CrosswordkanjiPiece("語", CrosswordkanjiPiece.Type.MOVABLE), puzzle.getPieceAt(1, 1))
        assertTrue(puzzle.getPiece(1).isHead() && puzzle.getPiece(1).isMovable())
        assertEquals(listOf(Point(0, 0), Point(1, 0)), puzzle.boardSets[0])
        // An unknown category name or an unknown cell code such as 9 makes the parse throw.
        assertThrows(Throwable::class.java) { parse("sudoku", 1) }
        assertThrows(Throwable::class.java) { parse("kankuro", 9) }
    }
}
