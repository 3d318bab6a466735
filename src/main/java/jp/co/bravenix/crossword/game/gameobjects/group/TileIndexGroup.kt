/*
 * Keeps a reverse lookup from each placed tile to its board index, rebuilt only by indexTiles;
 * stale entries stay until clearTiles empties it along with the board.
 */
package jp.co.bravenix.crossword.game.gameobjects.group

import jp.co.bravenix.crossword.game.gameobjects.CrosswordkanjiTile

/**
 * Maps each placed tile to its index on the board.
 */
class TileIndexGroup : TileBoard() {
    private val tileIndices: MutableMap<CrosswordkanjiTile, Int> =
        mutableMapOf()

    fun getTileIndex(tile: CrosswordkanjiTile): Int? {
        return tileIndices[tile]
    }

    fun indexTiles() {
        tiles.forEachIndexed { index, tile ->
            if (tile != null) {
                // A tile found at two indices keeps the later one.
                tileIndices[tile] = index
            }
        }
    }

    override fun clearTiles() {
        super.clearTiles()
        tileIndices.clear()
    }
}
