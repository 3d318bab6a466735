/*
 * Runs the Realm-backed game-instance store on a Realm configured the way the app configures it.
 * It checks saving, counting, the date queries for daily games, the custom query and deletion,
 * then the daily repository built on top of the store. The same named Realm is opened for every
 * test, so setup wipes it before each one.
 */
package jp.co.bravenix.crossword.puzzle.repository

import android.app.Application
import io.realm.Realm
import io.realm.RealmConfiguration
import jp.co.bravenix.crossword.model.GameInstance
import jp.co.bravenix.crossword.model.PuzzleData
import jp.co.bravenix.crossword.repository.DailyGameRepositoryImpl
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.Calendar
import java.util.Date

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RealmGameInstanceStoreTest {
    private lateinit var store: RealmGameInstanceStore

    @Before
    fun setUp() {
        // As DataModule configures it.
        Realm.init(RuntimeEnvironment.getApplication())
        // deleteRealmIfMigrationNeeded drops the stored data instead of failing to open when the
        // schema has changed.
        Realm.setDefaultConfiguration(RealmConfiguration.Builder()
                .name("daily_crossword")
                .deleteRealmIfMigrationNeeded()
                .build())
        store = RealmGameInstanceStore(Realm.getDefaultInstance())
        store.deleteAll()
    }

    /**
     * A day at midnight of one fixed month; clear() zeroes every field first, so two calls with
     * the same day give equal Dates.
     */
    private fun day(date: Int): Date = Calendar.getInstance().apply { clear(); set(2019, 10, date) }.time

    /**
     * Mode defaults to 532, which the daily queries return; tests pass 370 for an instance that
     * only the custom query returns.
     */
    private fun save(id: Long, puzzleNumber: Int, date: Date, mode: Int = 532) =
            store.save(GameInstance(localId = id, puzzleNumber = puzzleNumber, date = date, mode = mode))

    @Test
    fun savesCountsAndFindsDailyInstancesOfADate() {
        save(0, 1, day(4))
        save(1, 2, day(5))
        save(2, 3, day(4), mode = 370)

        assertEquals(3, store.count())
        // Only the daily instance on day 4 is returned; puzzle 3 shares the date but has mode 370.
        assertEquals(listOf(1), store.getDailyGameInstances(day(4)).map { it.puzzleNumberView })
        assertEquals(listOf(3), store.getCustomGameInstances().map { it.puzzleNumberView })
    }

    @Test
    fun findsDailyInstancesBetweenTwoDatesInDateOrder() {
        save(0, 7, day(7))
        save(1, 5, day(5))
        save(2, 6, day(6))
        save(3, 8, day(8))
        save(4, 9, day(6), mode = 370)

        // Both ends are inclusive and results come sorted by date, not by save order. Puzzles 5, 6
        // and 7 come back, 8 lies outside the range, and the mode-370 puzzle on day 6 is left out.
        assertEquals(listOf(5, 6, 7), store.getDailyGameInstancesBetween(day(5), day(7)).map { it.puzzleNumberView })
    }

    @Test
    fun findsTheEarliestDailyInstance() {
        save(0, 1, day(1), mode = 370)
        // With only a custom instance saved, no daily one is found.
        assertNull(store.findDailyGameInstance())

        save(1, 9, day(9))
        save(2, 3, day(3))
        // The earliest date wins, so day 3 beats day 9 even though it was saved later.
        assertEquals(3, store.findDailyGameInstance()!!.puzzleNumberView)
    }

    @Test
    fun deletesAllInstances() {
        save(0, 1, day(4))
        save(1, 2, day(4), mode = 370)

        store.deleteAll()

        assertEquals(0, store.count())
        assertTrue(store.getDailyGameInstances(day(4)).isEmpty())
    }

    @Test
    fun repositoryCreatesNumberedInstancesAndSavesOverThem() = runBlocking {
        val repository = DailyGameRepositoryImpl(store)
        // The second create for the same puzzle and day adds a separate instance rather than
        // replacing the first, as the two results below show.
        val first = repository.createInstanceOn(PuzzleData(puzzleNumber = 4, width = 5), day(4))
        repository.createInstanceOn(PuzzleData(puzzleNumber = 4, width = 5), day(4))

        first.updateScore(42)
        first.markCompleted(true)
        repository.saveInstance(first)

        val instances = repository.getInstancesOn(day(4))
        // The first instance comes back with its saved score and completion. The second keeps its
        // defaults of 0 and false. Both take their difficulty from the puzzle width of 5.
        assertEquals(listOf(42, 0), instances.map { it.scoreView })
        assertEquals(listOf(true, false), instances.map { it.completedView })
        assertEquals(listOf(5, 5), instances.map { it.difficultyView })
    }
}
