/*
 * Defines what the board drawing uses for each puzzle category: layout outlines, outlines of wrong
 * answers and a solved flag. markCell and unmarkCell update these as tiles are placed or removed,
 * and buildPaths fills the geometry those calls rely on.
 */
package jp.co.bravenix.crossword.game.switchmap

import android.graphics.Path
import jp.co.bravenix.crossword.game.gameobjects.group.CrosswordkanjiBoard
import jp.co.bravenix.crossword.models.CrosswordkanjiPuzzle

interface PuzzlePaths {
    val layoutPaths: List<Path>
    val markedPaths: List<Path>
    val isSolved: Boolean

    fun markCell(cellIndex: Int)
    fun unmarkCell(cellIndex: Int)
    fun buildPaths()

    companion object {
        fun create(
            board: CrosswordkanjiBoard,
            puzzle: CrosswordkanjiPuzzle
        ): PuzzlePaths {
            return when (puzzle.category) {
                CrosswordkanjiPuzzle.Category.JYUKUGO,
                CrosswordkanjiPuzzle.Category.MUSHIKUI -> {
                    JyukugoPaths(board, puzzle)
                }
                CrosswordkanjiPuzzle.Category.SHIRITORI -> {
                    ShiritoriPaths(board, puzzle)
                }
                CrosswordkanjiPuzzle.Category.NIKAKENI -> {
                    NikakeniPaths(board, puzzle)
                }
                else -> {
                    // Every category not listed above lands here, and KankuroPaths throws unless
                    // the category is KANKURO or TAKAMEKANKURO.
                    KankuroPaths(board, puzzle)
                }
            }
        }
    }
}
