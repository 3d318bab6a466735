/*
 * Fetches a mode's first puzzle, the one after a number, or a given number; customId picks a
 * custom set.
 */
package jp.co.bravenix.crossword.puzzle.repository

import jp.co.bravenix.crossword.model.PuzzleData

interface PuzzleSource {
    fun getFirstPuzzle(mode: Int, customId: Int = -1): PuzzleData?
    fun getNextPuzzle(puzzleNumber: Int, mode: Int, customId: Int = -1): PuzzleData?
    fun getPuzzle(puzzleNumber: Int, mode: Int, customId: Int = -1): PuzzleData?
}
