/*
 * Keeps a row-major grid of optional tiles anchored at left/top in square cells of cellSize; it
 * lays the tiles out, maps touch points to cells and draws them. Cell index i sits at column i %
 * columns and row i / columns. layoutTiles, getCellIndex and getCellOrigin all rely on that rule.
 * Subclasses hook drawing and tile placement through the open methods.
 */
package jp.co.bravenix.crossword.game.gameobjects.group

import android.graphics.Canvas
import android.graphics.PointF
import jp.co.bravenix.crossword.game.gameobjects.CrosswordkanjiTile

abstract class TileBoard {
    var columns = 0
    var rows = 0

    var tiles: Array<CrosswordkanjiTile?> = arrayOfNulls(0)
        private set

    /**
     * Setting left also moves right using the current width, so width must be set first or
     * contains checks a stale right edge; top, bottom and height work the same way.
     */
    var left: Float = 0f
        set(value) {
            field = value
            right = value + width
        }

    var top: Float = 0f
        set(value) {
            field = value
            bottom = value + height
        }
    private var right = 0f
    private var bottom = 0f

    var height = 0f
    var width = 0f
    /**
     * Any value assigned is stored at 5%, so cellSize 40 gives cellPadding 2.
     */
    open var cellPadding = 0f
        set(value) {
            field = value * .05f
        }

    open var cellSize = 0f
        set(value) {
            field = value
            cellPadding = value
        }

    /**
     * Tiles get no padding here; each one sits flush in its cell, sized cellSize by cellSize.
     */
    open fun layoutTiles() {
        tiles.forEachIndexed { i, tile ->
            val x = i % columns
            val y = i / columns
            tile?.x = left + (x * cellSize)
            tile?.y = top + (y * cellSize)
            tile?.setSize(cellSize, cellSize)
        }
    }

    /**
     * Builds a fresh array of the list's size, so null entries stay empty and every placed tile
     * goes through setTile.
     */
    fun setTiles(tiles: List<CrosswordkanjiTile?>) {
        this.tiles = arrayOfNulls(tiles.size)
        tiles.forEachIndexed { i, tile ->
            tile?.let { setTile(i, it) }
        }
    }

    fun setSelectedTiles(visible: Boolean) {
        tiles.forEach { it?.setVisible(visible) }
    }

    fun onSelectionChanged(selected: Boolean) {}

    fun contains(x: Float, y: Float): Boolean {
        return x in left..right && y in top..bottom
    }

    fun getTileAt(x: Float, y: Float): CrosswordkanjiTile? {
        val cellIndex = getCellIndex(x, y)

        return tiles[cellIndex]
    }

    fun getCellIndex(x: Float, y: Float): Int {
        // Points outside the board clamp to the edge cells: with left 0, cellSize 40 and 5
        // columns, x = 230 gives 5, which is coerced to 4. columns and rows must be at least 1,
        // because coerceIn throws when its upper bound is below 0.
        val xx = ((x - left) / cellSize).toInt().coerceIn(0, columns - 1)
        val yy = ((y - top) / cellSize).toInt().coerceIn(0, rows - 1)

        return yy * columns + xx
    }

    operator fun get(cellIndex: Int) = tiles[cellIndex]

    fun getCellOrigin(cellIndex: Int) = PointF(
        left + ((cellIndex % columns) * cellSize),
        top + ((cellIndex / columns) * cellSize)
    )

    open fun clearTile(cellIndex: Int) {
        tiles[cellIndex] = null
    }

    open fun setTile(cellIndex: Int, tile: CrosswordkanjiTile) {
        // Indexes at or past the array size are dropped, so after clearTiles every setTile is
        // ignored until setTiles resizes the array.
        if (cellIndex >= tiles.size) return

        tile.setPendingTarget(this, cellIndex)
        tiles[cellIndex] = tile
    }

    open fun clearTiles() {
        tiles = arrayOfNulls(0)
    }

    fun draw(canvas: Canvas) {
        onDraw(canvas)
        // The before and after hooks run for every cell, even when the cell holds no tile.
        tiles.forEachIndexed { i, tile ->
            drawBeforeTile(canvas, i, tile)
            tile?.draw(canvas)
            drawAfterTile(canvas, i, tile)
        }
    }

    open fun onDraw(canvas: Canvas) {}

    open fun drawBeforeTile(canvas: Canvas, i: Int, tile: CrosswordkanjiTile?) {}
    open fun drawAfterTile(canvas: Canvas, i: Int, tile: CrosswordkanjiTile?) {}
}
