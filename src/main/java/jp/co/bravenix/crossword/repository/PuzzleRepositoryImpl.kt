/*
 * Hands out puzzles in sequence by keeping the last returned puzzle number in SharedPreferences,
 * under one key for the general sequence and one key per level index. Each call asks the source
 * for the puzzle after the stored number, falls back to the first puzzle when none follows, and
 * stores the returned number, so repeated calls step forward and wrap around.
 */
package jp.co.bravenix.crossword.repository

import android.content.SharedPreferences
import jp.co.bravenix.crossword.puzzle.repository.PuzzleSource
import jp.co.bravenix.crossword.model.PuzzleData

class PuzzleRepositoryImpl(private val puzzleDao: PuzzleSource, private val sharedPreferences: SharedPreferences) :
    PuzzleRepository {

    override suspend fun getCurrentPuzzle(): PuzzleData {
        val currentPuzzleIndex = sharedPreferences.getInt("puzzle-id", 0)
        var puzzle = puzzleDao.getNextPuzzle(currentPuzzleIndex, 532)
        if (puzzle != null) {
            val editor = sharedPreferences.edit()
            editor.putInt("puzzle-id", puzzle.puzzleNumberView)
            editor.apply()
            return puzzle
        } else {
            // The !! throws a NullPointerException when the source has no puzzle at all for mode
            // 532.
            puzzle = puzzleDao.getFirstPuzzle(532)!!
            val editor = sharedPreferences.edit()
            editor.putInt("puzzle-id", puzzle.puzzleNumberView)
            editor.apply()
            return puzzle
        }
    }

    override suspend fun getPuzzleForLevel(levelIndex: Int): PuzzleData {
        // With no stored value the position starts at 0; level 2 uses the key "puzzle-id-2".
        val currentPuzzleIndex = sharedPreferences.getInt("puzzle-id-$levelIndex", 0)
        var puzzle =
            puzzleDao.getNextPuzzle(currentPuzzleIndex, 370, levelIndex)
        if (puzzle != null) {
            val editor = sharedPreferences.edit()
            editor.putInt("puzzle-id-$levelIndex", puzzle.puzzleNumberView)
            editor.apply()
            return puzzle
        } else {
            puzzle = puzzleDao.getFirstPuzzle(370, levelIndex)!!
            val editor = sharedPreferences.edit()
            editor.putInt("puzzle-id-$levelIndex", puzzle.puzzleNumberView)
            editor.apply()
            return puzzle
        }
    }

    /**
     * The !! throws a NullPointerException when no puzzle matches both the number and the mode.
     */
    override suspend fun getPuzzleByNumber(puzzleNumber: Int, mode: Int): PuzzleData =
        puzzleDao.getPuzzle(puzzleNumber, mode)!!
}
