/*
 * Draws and checks NIKAKENI boards. The single layout Path outlines a fixed 2x2 block at the
 * board's top-left, and buildPaths also stores a square Path for each movable cell. markCell adds
 * a cell's square when its tile is wrong; board indices 1 and 2 accept either of their two
 * solution kanji. unmarkCell removes one copy of the square, and isSolved only checks that no
 * marks remain.
 */
package jp.co.bravenix.crossword.game.switchmap

import android.graphics.Path
import jp.co.bravenix.crossword.game.gameobjects.group.CrosswordkanjiBoard
import jp.co.bravenix.crossword.models.CrosswordkanjiPuzzle

class NikakeniPaths(
    val board: CrosswordkanjiBoard,
    val puzzle: CrosswordkanjiPuzzle
) : PuzzlePaths {

    private val cellPaths: Array<Path?> = Array(puzzle.data.size) { null }
    override val layoutPaths: ArrayList<Path> = ArrayList()
    override val markedPaths: ArrayList<Path> = ArrayList()

    init {
        if (puzzle.category != CrosswordkanjiPuzzle.Category.NIKAKENI) {
            throw Throwable("Inappropriate puzzle logic")
        }
    }

    private fun buildNikakeniPaths() {
        layoutPaths.clear()

        // 2x2 outline at the top-left corner of the board
        val path = Path()
        // Corners come from board.left and board.top plus two cell sizes, so with cellSize 40 the
        // square is 80 units wide whatever the grid size.
        path.moveTo(board.left, board.top)
        path.lineTo(board.left + board.cellSize * 2f, board.top)
        path.lineTo(board.left + board.cellSize * 2f, board.top + board.cellSize * 2f)
        path.lineTo(board.left, board.top + board.cellSize * 2f)
        path.lineTo(board.left, board.top)

        layoutPaths.add(path)

        for (y in 0 until puzzle.rowCount) {
            for (x in 0 until puzzle.columnCount) {
                val left = board.left + x * board.cellSize
                val top = board.top + y * board.cellSize

                val piece = puzzle.getPieceAt(x, y)
                // Blocks get no square, so markCell and unmarkCell do nothing for them.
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
    }

    override fun markCell(cellIndex: Int) {
        val tile = board[cellIndex]
        val cellPath = cellPaths[cellIndex]
        if (tile != null && cellPath != null) {
            // Cells 1 and 2 accept either of their two answers
            if (cellIndex == 1 || cellIndex == 2) {
                // Example: if the solution holds A at index 1 and B at index 2, placing B at 1 is
                // accepted, while C at either index is marked.
                if (tile.piece.kanji != puzzle.getPiece(1).kanji && tile.piece.kanji != puzzle.getPiece(
                        2
                    ).kanji
                ) {
                    // Each wrong mark appends, so marking a cell again without unmarking adds its
                    // square again; unmarkCell removes one copy per call.
                    markedPaths.add(cellPath)
                }
            } else {
                if (tile.piece.kanji != puzzle.getPiece(cellIndex).kanji) {
                    markedPaths.add(cellPath)
                }
            }
        }
    }

    override fun unmarkCell(cellIndex: Int) {
        cellPaths[cellIndex]?.let { markedPaths.remove(it) }
    }

    /**
     * True before any tile is placed and whenever every placed tile was accepted, since only wrong
     * tiles add marks.
     */
    override val isSolved: Boolean
        get() = markedPaths.isEmpty()

    override fun buildPaths() {
        buildNikakeniPaths()
    }
}
