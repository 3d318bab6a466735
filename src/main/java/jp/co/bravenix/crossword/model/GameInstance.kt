/*
 * Realm-persisted record of one played puzzle: puzzle number, flattened board values, score,
 * completion flag, date, mode and difficulty. Score and completion are the only fields with
 * setters; the rest are read through the view properties.
 */
package jp.co.bravenix.crossword.model

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.util.Date

open class GameInstance(
        @PrimaryKey
        private var localId: Long = -1,
        private var puzzleNumber: Int = 0,
        private var boardState: RealmList<Int> = RealmList(),
        private var score: Int = 0,
        private var completed: Boolean = false,
        private var date: Date = Date(),
        private var mode: Int = 532,
        private var difficulty: Int = 3
) : RealmObject() {

    fun updateScore(score: Int) {
        this.score = score
    }
    fun markCompleted(completed: Boolean) {
        this.completed = completed
    }

    val boardStateView: RealmList<Int>
        get() = boardState

    val dateView: Date
        get() = date

    val puzzleNumberView: Int
        get() = puzzleNumber

    val difficultyView: Int
        get() = difficulty

    val scoreView: Int
        get() = score

    val completedView:Boolean
        get() = completed
}
