/*
 * Checks answers word by word for the JYUKUGO and MUSHIKUI categories. The constructor rejects
 * other categories and builds each word's expected string from the puzzle's solution pieces.
 * buildPaths must run before markCell, because markCell indexes layoutPaths by word position;
 * buildPaths outlines each word's cells along their outer walls. Each markCell call re-evaluates
 * every word through the placed cell and records that word's state. When a completed word is
 * wrong, markCell adds the word's outline to markedPaths, and unmarkCell resets those words and
 * drops one copy of their outline.
 */
package jp.co.bravenix.crossword.game.switchmap

import android.graphics.Path
import jp.co.bravenix.crossword.game.gameobjects.group.CrosswordkanjiBoard
import jp.co.bravenix.crossword.models.CrosswordkanjiPuzzle

class JyukugoPaths(
    val board: CrosswordkanjiBoard,
    val puzzle: CrosswordkanjiPuzzle
) : PuzzlePaths {

    // Per word: 1 = correct, -1 = wrong, 0 = not yet complete
    private val wordStates: Array<Int?> = Array(puzzle.boardSets.size) { 0 }
    /**
     * Expected strings, one per boardSets entry in the same order, built from the solution kanji
     * in init.
     */
    private val answerWords: List<String>
    override val layoutPaths: ArrayList<Path> = ArrayList()
    override val markedPaths: ArrayList<Path> = ArrayList()

    init {
        // Throwable rather than Exception is thrown, so a catch block for Exception does not stop
        // it.
        if (puzzle.category != CrosswordkanjiPuzzle.Category.JYUKUGO && puzzle.category != CrosswordkanjiPuzzle.Category.MUSHIKUI) {
            throw Throwable("Inappropriate puzzle logic")
        }

        var list = ArrayList<String>()
        for (points in puzzle.boardSets) {
            val sBuilder = StringBuilder()
            for (point in points) {
                // Kanji are appended in the word's point order: points (0,0) and (1,0) holding A
                // and B give "AB".
                sBuilder.append(puzzle.getPieceAt(point.x, point.y).kanji)
            }
            list.add(sBuilder.toString())
        }
        answerWords = list
    }

    /**
     * A side has a wall when the cell sits on the board edge there or the neighbour is a block;
     * the edge test comes first, so getPieceAt is never asked for a row past the last one.
     */
    private fun hasWallBelow(x: Int, y: Int): Boolean {
        return if (y == (puzzle.rowCount - 1)) {
            true
        } else {
            val pieceBelow = puzzle.getPieceAt(x, y + 1)
            pieceBelow.isBlock()
        }
    }

    private fun hasWallLeft(x: Int, y: Int): Boolean {
        return if (x == 0) {
            true
        } else {
            val pieceLeft = puzzle.getPieceAt(x - 1, y)
            pieceLeft.isBlock()
        }
    }

    private fun hasWallRight(x: Int, y: Int): Boolean {
        return if (x == (puzzle.columnCount - 1)) {
            true
        } else {
            val pieceRight = puzzle.getPieceAt(x + 1, y)
            pieceRight.isBlock()
        }
    }

    private fun hasWallAbove(x: Int, y: Int): Boolean {
        return if (y == 0) {
            true
        } else {
            val pieceAbove = puzzle.getPieceAt(x, y - 1)
            pieceAbove.isBlock()
        }
    }

    /**
     * One Path per boardSets entry, so layoutPaths[i], boardSets[i] and wordStates[i] refer to the
     * same word. markCell and unmarkCell index layoutPaths by that position.
     */
    private fun buildWordPaths() {
        layoutPaths.clear()
        for (points in puzzle.boardSets) {
            val path = Path()
            for (point in points) {
                val x = point.x
                val y = point.y
                // Cell origin in board units: with board.left 10, cellSize 40 and x 2, left is 90.
                val left = board.left + x * board.cellSize
                val top = board.top + y * board.cellSize
                // Each wall is a separate moveTo/lineTo stroke, so the outline is a set of loose
                // segments rather than one closed shape; edges shared with any non-block cell get
                // no stroke.
                if (hasWallLeft(x, y)) {
                    path.moveTo(left, top + board.cellSize)
                    path.lineTo(left, top)
                }
                if (hasWallAbove(x, y)) {
                    path.moveTo(left, top)
                    path.lineTo(left + board.cellSize, top)
                }
                if (hasWallRight(x, y)) {
                    path.moveTo(left + board.cellSize, top)
                    path.lineTo(left + board.cellSize, top + board.cellSize)
                }
                if (hasWallBelow(x, y)) {
                    path.moveTo(left + board.cellSize, top + board.cellSize)
                    path.lineTo(left, top + board.cellSize)
                }
            }
            layoutPaths.add(path)
        }
    }

    override fun markCell(cellIndex: Int) {
        // Row-major index: with columnCount 5, cellIndex 12 gives x 2, y 2.
        val x = cellIndex % puzzle.columnCount
        val y = cellIndex / puzzle.columnCount
        var wordIndex = 0
        // Every word containing the cell is evaluated, so a cell where two words cross checks both.
        for (points in puzzle.boardSets) {
            val foundPoint = points.find {
                it.x == x && it.y == y
            }

            if (foundPoint != null) {
                val sBuilder = StringBuilder()
                var isComplete = true
                for (point in points) {
                    // Reads the tiles currently placed on the board, not the solution; any empty
                    // cell leaves the word incomplete.
                    val curTile = board[point.y * puzzle.columnCount + point.x]
                    if (curTile != null) {
                        sBuilder.append(curTile.piece.kanji)
                    } else {
                        isComplete = false
                        break
                    }
                }

                if (isComplete) {
                    // The built string is compared against all answer words, so it passes if it
                    // equals any word's expected string, not only its own.
                    if (answerWords.contains(sBuilder.toString())) {
                        wordStates[wordIndex] = 1
                    } else {
                        wordStates[wordIndex] = -1
                        // Added on every wrong evaluation, so the same outline can appear in
                        // markedPaths more than once.
                        markedPaths.add(layoutPaths[wordIndex])
                    }
                } else {
                    wordStates[wordIndex] = 0
                }
            }
            // Advanced for every word, matched or not, so it stays aligned with boardSets,
            // wordStates and layoutPaths.
            wordIndex += 1
        }
    }

    override fun unmarkCell(cellIndex: Int) {
        val x = cellIndex % puzzle.columnCount
        val y = cellIndex / puzzle.columnCount
        var wordIndex = 0
        for (points in puzzle.boardSets) {
            val foundPoint = points.find {
                it.x == x && it.y == y
            }
            if (foundPoint != null) {
                // Resets each word containing the cell and removes one occurrence of its path.
                wordStates[wordIndex] = 0
                markedPaths.remove(layoutPaths[wordIndex])
            }
            wordIndex += 1
        }
    }

    /**
     * Needs every word judged correct; when boardSets is empty it is true.
     */
    override val isSolved: Boolean
        get() = !wordStates.contains(-1) && !wordStates.contains(0)

    override fun buildPaths() {
        buildWordPaths()
    }

    companion object {
    }
}
