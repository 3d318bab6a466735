/*
 * Builds the app's store and repositories by hand for Robolectric tests and adds small helpers for
 * dates, waiting and coroutines. Each AppGraph opens the default Realm named daily_crossword and
 * deletes its contents, so each test class begins with no saved games. save() adds one
 * GameInstance, and the repositories read it through the same store.
 */
package jp.co.bravenix.crossword.daily.logic

import android.content.Context
import android.os.Looper
import io.realm.Realm
import io.realm.RealmConfiguration
import jp.co.bravenix.crossword.model.GameInstance
import jp.co.bravenix.crossword.puzzle.repository.AssetPuzzleSource
import jp.co.bravenix.crossword.puzzle.repository.RealmGameInstanceStore
import jp.co.bravenix.crossword.repository.DailyGameRepositoryImpl
import jp.co.bravenix.crossword.repository.PuzzleRepositoryImpl
import kotlinx.coroutines.runBlocking
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Calendar
import java.util.Date

/** The store, repositories and preferences as DataModule and AppModule build them, on an empty store. */
class AppGraph {
    val app = RuntimeEnvironment.getApplication()
    val store = run {
        Realm.init(app)
        Realm.setDefaultConfiguration(RealmConfiguration.Builder().name("daily_crossword").deleteRealmIfMigrationNeeded().build())
        RealmGameInstanceStore(Realm.getDefaultInstance()).apply { deleteAll() }
    }
    val games = DailyGameRepositoryImpl(store)
    val preferences = app.getSharedPreferences("dailycrossword", Context.MODE_PRIVATE)
    val puzzles = PuzzleRepositoryImpl(AssetPuzzleSource(app.assets), preferences)

    /**
     * localId is the current count, so ids run 0, 1, 2 in save order; the defaults make a size-3
     * game in mode 532 with a score of 0.
     */
    fun save(date: Date, completed: Boolean, mode: Int = 532, size: Int = 3, score: Int = 0) =
        GameInstance(localId = store.count(), date = date, mode = mode, difficulty = size, score = score, completed = completed)
            .also { store.save(it) }
}

/**
 * clear() zeroes every field first, so the result is local midnight; the month is zero-based, as
 * with Calendar's constants.
 */
fun day(year: Int, month: Int, date: Int): Date = Calendar.getInstance().apply { clear(); set(year, month, date) }.time

/** Runs the main looper until the background work has come back to it. */
fun runMainUntil(done: () -> Boolean) {
    // Gives up after ten seconds with an IllegalStateException; the 5 ms sleep between checks
    // gives background threads time to post back.
    val end = System.currentTimeMillis() + 10_000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(5)
        shadowOf(Looper.getMainLooper()).idle()
    }
}

fun <T> blocking(block: suspend () -> T): T = runBlocking { block() }
