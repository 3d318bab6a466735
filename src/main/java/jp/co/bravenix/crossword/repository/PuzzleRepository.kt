/*
 * Declares suspend puzzle lookups: the current one, one per level index, or one by number and
 * mode.
 */
package jp.co.bravenix.crossword.repository

import jp.co.bravenix.crossword.model.PuzzleData

interface PuzzleRepository {
    suspend fun getCurrentPuzzle(): PuzzleData
    suspend fun getPuzzleForLevel(levelIndex: Int): PuzzleData
    suspend fun getPuzzleByNumber(puzzleNumber: Int, mode: Int): PuzzleData
}
