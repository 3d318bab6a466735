/*
 * Draws and checks KANKURO and TAKAMEKANKURO boards cell by cell. buildPaths traces the outer
 * walls of the whole grid into one layout Path and stores a square Path for each movable cell at
 * its row-major index. markCell relies on that table, so it must come after buildPaths. markCell
 * records a cell's square when the placed kanji differs from the solution, unmarkCell drops it,
 * and isSolved compares the board with the solution directly.
 */
package jp.co.bravenix.crossword.game.switchmap

import android.graphics.Path
import jp.co.bravenix.crossword.game.gameobjects.group.CrosswordkanjiBoard
import jp.co.bravenix.crossword.models.CrosswordkanjiPuzzle
import timber.log.Timber

class KankuroPaths(
    val board: CrosswordkanjiBoard,
    val puzzle: CrosswordkanjiPuzzle
) : PuzzlePaths {

    /**
     * Null for blocks, and for every cell until buildGridPaths runs, which makes markCell ignore
     * those cells.
     */
    private val cellPaths: Array<Path?> = Array(puzzle.data.size) { null }
    override val layoutPaths: ArrayList<Path> = ArrayList()
    /**
     * Keyed by cell index, so marking one cell twice keeps a single entry; insertion order sets
     * the order of markedPaths.
     */
    private val markedPathsByCell: LinkedHashMap<Int, Path> = LinkedHashMap()

    init {
        if (puzzle.category != CrosswordkanjiPuzzle.Category.KANKURO && puzzle.category != CrosswordkanjiPuzzle.Category.TAKAMEKANKURO) {
            throw Throwable("Inappropriate puzzle logic")
        }
    }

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

    private fun buildGridPaths() {
        Timber.d("dbg generateLayoutPath")
        layoutPaths.clear()
        // A single Path collects the walls of the whole grid, so after this method layoutPaths has
        // exactly one element.
        val path = Path()
        for (y in 0 until puzzle.rowCount) {
            for (x in 0 until puzzle.columnCount) {
                val left = board.left + x * board.cellSize
                val top = board.top + y * board.cellSize

                // Blocks are visited too, so an edge between two adjacent blocks is stroked from
                // both of them, while an edge between a block and an open cell is stroked only
                // from the open side.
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

                val cell = puzzle.getPieceAt(x, y)
                if (cell.isMovable()) {
                    val cellPath = Path()
                    cellPath.moveTo(left, top)
                    cellPath.lineTo(left + board.cellSize, top)
                    cellPath.lineTo(left + board.cellSize, top + board.cellSize)
                    cellPath.lineTo(left, top + board.cellSize)
                    cellPath.lineTo(left, top)
                    // Row-major index, matching the cellIndex used by markCell and the board.
                    cellPaths[puzzle.columnCount * y + x] = cellPath
                }
            }
        }

        layoutPaths.add(path)
    }

    override fun markCell(cellIndex: Int) {
        val tile = board[cellIndex]
        val cellPath = cellPaths[cellIndex]
        // Only a placed, wrong tile on a movable cell adds an entry; every other case leaves the
        // map unchanged.
        if (tile != null && cellPath != null && tile.piece.kanji != puzzle.getPiece(cellIndex).kanji) {
            markedPathsByCell[cellIndex] = cellPath
        }
    }

    override fun unmarkCell(cellIndex: Int) {
        // Removing a key that is not present does nothing, so this can be called for any cell.
        markedPathsByCell.remove(cellIndex)
    }

    /**
     * Read off the board itself: tiles placed before buildPaths have no marks yet.
     */
    override val isSolved: Boolean
        get() = puzzle.data.indices.all { !puzzle.data[it].isMovable() || board[it]?.piece?.kanji == puzzle.getPiece(it).kanji }

    /**
     * Rebuilt on each read from the map's values in insertion order, so callers receive a new list
     * every time.
     */
    override val markedPaths: List<Path>
        get() {
            val paths: MutableList<Path> = ArrayList(markedPathsByCell.size)
            for ((_, value) in markedPathsByCell.entries) {
                paths.add(value)
            }
            return paths
        }

    override fun buildPaths() {
        buildGridPaths()
    }
}
