/*
 * Draws and checks SHIRITORI boards. buildPaths strokes walls computed only from each cell's
 * position relative to the centre lines, the edges and the main diagonal, not from blocks. It also
 * stores a square Path for each movable cell. markCell appends a cell's square when its tile
 * differs from the solution, unmarkCell removes one copy, and isSolved holds while no marks
 * remain.
 */
package jp.co.bravenix.crossword.game.switchmap

import android.graphics.Path
import jp.co.bravenix.crossword.game.gameobjects.group.CrosswordkanjiBoard
import jp.co.bravenix.crossword.models.CrosswordkanjiPuzzle

class ShiritoriPaths(
    val board: CrosswordkanjiBoard,
    val puzzle: CrosswordkanjiPuzzle
) : PuzzlePaths {

    private val cellPaths: Array<Path?> = Array(puzzle.data.size) { null }
    override val layoutPaths: ArrayList<Path> = ArrayList()
    override val markedPaths: ArrayList<Path> = ArrayList()
    private val evenColumns = (puzzle.columnCount % 2 == 0)
    private val evenRows = (puzzle.rowCount % 2 == 0)
    /**
     * With 5 columns the centre is 2, and because the count is odd, column 2 counts as both left
     * and right half; with 4 columns the centre is 1 and the halves split between columns 1 and 2
     * without overlap.
     */
    private val centerColumn = (puzzle.columnCount - 1) / 2
    private val centerRow = (puzzle.rowCount - 1) / 2

    init {
        if (puzzle.category != CrosswordkanjiPuzzle.Category.SHIRITORI) {
            throw Throwable("Inappropriate puzzle logic")
        }
    }

    private fun isDiagonal(x: Int, y: Int): Boolean {
        return (x == y)
    }

    private fun isLowerHalf(y: Int): Boolean {
        return if (evenRows) y > centerRow else y >= centerRow
    }

    private fun isLeftHalf(x: Int): Boolean {
        return x <= centerColumn
    }

    private fun isRightHalf(x: Int): Boolean {
        return if (evenColumns) x > centerColumn else x >= centerColumn
    }

    private fun isTopHalf(y: Int): Boolean {
        return y <= centerRow
    }

    private fun buildGridPaths() {
        layoutPaths.clear()
        val path = Path()
        for (y in 0 until puzzle.rowCount) {
            for (x in 0 until puzzle.columnCount) {
                val left = board.left + x * board.cellSize
                val top = board.top + y * board.cellSize
                // Walls are drawn from each cell's position relative to the board center and the diagonal
                if (!isDiagonal(x, y) && isLeftHalf(x) && (x <= y) && (x <= (puzzle.rowCount - 1 - y))) {
                    path.moveTo(left, top + board.cellSize)
                    path.lineTo(left, top)
                }
                // Top wall when the cell is nearest the top, or when it sits directly below a
                // diagonal cell: in a 5x5 grid, (1,2) gets one because (1,1) is on the diagonal.
                if ((isTopHalf(y) && (y <= x) && (y <= (puzzle.columnCount - 1 - x))) || isDiagonal(
                        x,
                        (y - 1)
                    )
                ) {
                    path.moveTo(left, top)
                    path.lineTo(left + board.cellSize, top)
                }
                // The right and bottom walls use the same nearest-edge test against the right and
                // bottom edges, with no diagonal exception.
                if (isRightHalf(x) && ((puzzle.columnCount - 1 - x) <= y) && ((puzzle.columnCount - 1 - x) <= (puzzle.rowCount - 1 - y))) {
                    path.moveTo(left + board.cellSize, top)
                    path.lineTo(left + board.cellSize, top + board.cellSize)
                }
                if (isLowerHalf(y) && ((puzzle.rowCount - 1 - y) <= (puzzle.columnCount - 1 - x)) && ((puzzle.rowCount - 1 - y) <= x)) {
                    path.moveTo(left + board.cellSize, top + board.cellSize)
                    path.lineTo(left, top + board.cellSize)
                }
                val piece = puzzle.getPieceAt(x, y)
                if (piece.isMovable()) {
                    val cellPath = Path()
                    cellPath.moveTo(left, top)
                    cellPath.lineTo(left + board.cellSize, top)
                    cellPath.lineTo(left + board.cellSize, top + board.cellSize)
                    cellPath.lineTo(left, top + board.cellSize)
                    cellPath.lineTo(left, top)
                    cellPaths[puzzle.columnCount * y + x] = cellPath
                }
            }
        }

        layoutPaths.add(path)
    }

    override fun markCell(cellIndex: Int) {
        val tile = board[cellIndex]
        val cellPath = cellPaths[cellIndex]
        // Compares the placed kanji with the solution at the same index; a match adds nothing.
        if (tile != null && cellPath != null && tile.piece.kanji != puzzle.getPiece(cellIndex).kanji) {
            markedPaths.add(cellPath)
        }
    }

    override fun unmarkCell(cellIndex: Int) {
        cellPaths[cellIndex]?.let { markedPaths.remove(it) }
    }

    override val isSolved: Boolean
        get() = markedPaths.isEmpty()

    override fun buildPaths() {
        buildGridPaths()
    }
}
