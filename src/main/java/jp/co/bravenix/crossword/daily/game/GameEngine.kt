/*
 * Runs a kanji crossword round by holding a board of cells and a deck of movable tiles, sizing
 * both to the view, and turning press, drag and release into tile moves. loadPuzzle builds the
 * tiles, with fixed pieces on the board and movable pieces shuffled into the deck. It lays both
 * out once a view size is known and then puts back tiles from a saved board state. During a
 * gesture, pressAt picks draggedTile, dragTo moves it and steers the board cursor, and endDrag
 * drops it on a cell or sends it back to the deck. Moving tiles stay in animatingTiles and are
 * drawn on top until they stop, and board callbacks report the result through EngineListener.
 */
package jp.co.bravenix.crossword.daily.game

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Typeface
import jp.co.bravenix.crossword.game.CrosswordkanjiGameColorSet
import jp.co.bravenix.crossword.game.GameLayoutPainter
import jp.co.bravenix.crossword.game.gameobjects.CrosswordkanjiTile
import jp.co.bravenix.crossword.game.gameobjects.group.CrosswordkanjiBoard
import jp.co.bravenix.crossword.game.gameobjects.group.TileIndexGroup
import jp.co.bravenix.crossword.models.CrosswordkanjiPiece
import jp.co.bravenix.crossword.models.CrosswordkanjiPuzzle
import java.util.Random
import timber.log.Timber

class GameEngine : CrosswordkanjiBoard.BoardListener {
  interface EngineListener {
    fun onBoardReady()
    fun onPuzzleFinished(puzzle: CrosswordkanjiPuzzle, solved: Boolean, snapshot: Bitmap?)
    fun onBusyChanged(busy: Boolean)
    fun onEditModeChanged(editMode: Boolean)
  }

  lateinit var typeface: Typeface
  lateinit var colorSet: CrosswordkanjiGameColorSet

  /**
   * The tile under the finger between pressAt and endDrag; it is null when no drag is active.
   */
  private var draggedTile: CrosswordkanjiTile? = null

  var listener: EngineListener? = null

  private var viewWidth = 0f
  private var viewHeight = 0f

  var isLocked = false
    private set

  var paddingStart = 0f
  var paddingTop = 0f
  var paddingEnd = 0f
  var paddingBottom = 0f

  private var tileSize = 0f
  var deckSpace = 0f

  private var puzzle: CrosswordkanjiPuzzle? = null
  var layoutPainter: GameLayoutPainter? = null
  /**
   * Tiles moving after a drop, in draw order: later entries are painted over earlier ones.
   */
  private val animatingTiles: MutableList<CrosswordkanjiTile?> = ArrayList()

  private val board: CrosswordkanjiBoard

  private val deck : TileIndexGroup = TileIndexGroup()

  private fun createTiles() {
    Timber.d("creating tiles...")
    // Cells are visited row by row. Each movable piece goes to the deck and leaves a null cell on
    // the board, while every other piece is placed on the board. For a 3x3 puzzle with 4 movable
    // pieces, the board list has 9 entries (4 of them null) and the deck gets 4 tiles.
    if (null != puzzle) {
      val boardTiles: MutableList<CrosswordkanjiTile?> = ArrayList()
      val deckTiles: MutableList<CrosswordkanjiTile?> = ArrayList()
      for (r in 0 until puzzle!!.rowCount) {
        for (c in 0 until puzzle!!.columnCount) {
          val piece = puzzle!!.getPieceAt(c, r)
          val tile: CrosswordkanjiTile? = createTile(piece)
          if (piece.isMovable()) {
            deckTiles.add(tile)
            boardTiles.add(null)
          } else if (piece.isFixed()) {
            boardTiles.add(tile)
          } else {
            boardTiles.add(tile)
          }
        }
      }
      // The deck is filled first; setBoardTiles only reads puzzle and colorSet.
      fillDeck(deckTiles)
      setBoardTiles(boardTiles)
    }
  }

  private fun layout() {
    // Called from both setViewSize and loadPuzzle; only the later of the two finds size and puzzle
    // present, and that call does the layout.
    if (viewWidth == 0f || viewHeight == 0f || null == puzzle) {
      return
    }
    Timber.d("measuring and positioning...")
    // tileSize must be computed first, because sizeGrids and positionGrids both read it.
    measureTiles()
    sizeGrids()
    positionGrids()
    plotGrids()
    layoutPainter?.layoutPuzzle(puzzle!!, board, tileSize)
  }

  private fun measureTiles() {
    Timber.d("measuring tiles...")
    // Compares deck.columns / (deck.columns + deck.rows) with the free
    // width/height ratio to pick the limiting side. With 5 and 3 the ratio is 0.625; a 400x800
    // free area gives 0.5, so tileSize = 400 / 5 = 80 and the height used is 80 * 8 = 640.
    val boardMaxHeightRatio: Float =
        (deck.columns / (deck.columns + deck.rows).toFloat())
    val choppedWidth: Float = (viewWidth - paddingStart - paddingEnd)
    val choppedHeight: Float = (viewHeight - deckSpace - paddingTop - paddingBottom)
    val viewAspectRatio: Float = choppedWidth / choppedHeight
    if (viewAspectRatio > boardMaxHeightRatio) {
      // height constrained
      measureVertical()
    } else {
      // width constrained
      measureHorizontal()
    }
  }

  private fun sizeGrids() {
    Timber.d("measuring tile grids...")
    board.cellSize = tileSize
    board.width = tileSize * board.columns
    board.height = tileSize * board.rows
    deck.cellSize = tileSize
    deck.width = tileSize * deck.columns
    deck.height = tileSize * deck.rows
  }

  private fun measureHorizontal() {
    Timber.d("measuring tiles horizontally biased...")
    val choppedWidth: Float = (viewWidth - paddingStart - paddingEnd)
    tileSize = choppedWidth / deck.columns
  }

  private fun measureVertical() {
    Timber.d("measuring tiles vertically biased...")
    val choppedHeight: Float = (viewHeight - deckSpace - paddingTop - paddingBottom)
    // Height is shared between deck.columns tiles for the board area and deck.rows tiles for the
    // deck. For example, 640 px with 5 columns and 3 rows gives 640 / 8 = 80.
    tileSize = choppedHeight / (deck.columns + deck.rows)
  }

  private fun plotGrids() {
    Timber.d("plotting tile grids...")
    board.layoutTiles()
    deck.layoutTiles()
  }

  // Position grids from their measures
  private fun positionGrids() {
    Timber.d("positioning tile grids...")
    if (null != puzzle) {
      // Free width left after the deck and paddings is split evenly to center the deck. The board
      // is inset further by half the width gap, (deck.columns - columnCount) * tileSize / 2;
      // with 400 px, tileSize 60, 5 and 4, that is 50 px plus 30 px.
      val spaceVerticalElastic: Float = (viewWidth - (deck.columns * tileSize + paddingStart + paddingEnd))
      val boardToDeckVerticalElastic = spaceVerticalElastic / 2f
      val boardVerticalPad = (deck.columns * tileSize - puzzle!!.columnCount * tileSize) / 2f
      val boardHorizontalPad = (deck.columns * tileSize - puzzle!!.rowCount * tileSize) / 2f
      // board
      board.left = paddingStart + boardToDeckVerticalElastic + boardVerticalPad
      board.top = paddingTop + 0 + boardHorizontalPad
      // deck
      deck.left = paddingStart + boardToDeckVerticalElastic
      deck.top = paddingTop + 0 + boardHorizontalPad + board.rows * tileSize + boardHorizontalPad + deckSpace
    }
  }

  private fun createSnapshot(): Bitmap {
    val w = viewWidth.toInt()
    // Covers the view down to the bottom of the board plus 5% of a tile, leaving out the deck.
    // With board.top 50, tileSize 80 and 6 rows, the height is 50 + 480 + 4 = 534.
    val h = (board.top + tileSize * puzzle!!.rowCount + tileSize * 0.05f).toInt()
    val snapshot = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(snapshot)
    layoutPainter?.draw(canvas)
    board.draw(canvas)
    return snapshot
  }

  fun setViewSize(width: Float, height: Float) {
    viewWidth = width
    viewHeight = height
    layout()
  }

  fun unlockBoard() {
    // Has no effect while tiles are still animating or after a flash has set isLocked.
    if (!hasAnimatingTiles() && !isLocked) {
      deck.setSelectedTiles(false)
      board.setSelectedTiles(false)
    }
  }

  fun lockBoard() {
    deck.setSelectedTiles(true)
    board.setSelectedTiles(true)
  }

  fun reset() {
    Timber.d("reset()")
    // Only tiles with a shadow, which are the ones boardState records as player-placed, are sent
    // back to their deck index; fixed tiles stay where they are.
    for (tile in board.tiles) {
      Timber.d(tile.toString() + "")
      if (tile != null && tile.hasShadow) {
        animateTileHome(tile)
      }
    }
    isLocked = false
  }

  private fun fillDeck(tiles: MutableList<CrosswordkanjiTile?>?) {
    var columns: Int = puzzle!!.columnCount
    // The deck is never narrower than 5 columns, even for narrower puzzles.
    if (columns < 5) {
      columns = 5
    }
    // Shuffling happens before padding, so the null slots always end up in the last deck row.
    shuffleTiles(tiles)
    // Pads the deck to whole rows. With 12 tiles and 5 columns, 12 % 5 = 2, so 3 nulls are added,
    // giving 15 slots in 3 rows.
    val missingCount = tiles!!.size % columns
    if (missingCount != 0) {
      for (s in 0 until columns - missingCount) {
        tiles.add(null)
      }
    }
    deck.columns = columns
    deck.rows = tiles.size / columns
    deck.setTiles(tiles)
    deck.indexTiles()
  }

  // Swaps each position with a random one
  private fun shuffleTiles(tiles: MutableList<CrosswordkanjiTile?>?) {
    val random = Random()
    var s = 0
    do {
      val r: Int = random.nextInt(tiles!!.size)
      val swap: CrosswordkanjiTile? = tiles[s]
      // Inserting tiles[r] at s shifts the old element to s + 1, which is removed after s++. The
      // old value is then written into r, so the net effect swaps positions s and r, and nothing
      // changes when r equals s.
      tiles.add(s, tiles[r])
      s++
      tiles.removeAt(s)
      tiles[r] = swap
    } while (s < tiles!!.size)
  }

  /**
   * Moves the board cursor to the cell under the given point and shows it.
   */
  private fun dropTileAt(tx: Float, ty: Float) {
    val target: Int = board.getCellIndex(tx, ty)
    board.setCursorIndex(target)
    board.startCursor()
  }

  fun setBoardLocked(editMode: Boolean) {
    // The editMode flag controls whether the board shows errors, and the listener is told the same
    // value.
    board.setShowErrors(editMode)
    if (null != listener) {
      listener!!.onEditModeChanged(editMode)
    }
  }

  fun endDrag() {
    if (null != draggedTile) {
      val tx = draggedTile!!.centerX
      val ty = draggedTile!!.centerY
      // The drop point is the tile's centre, not the finger position.
      if (board.contains(tx, ty)) {
        val atDestinationTile: CrosswordkanjiTile? = board.getTileAt(tx, ty)
        // A cell that holds a tile without a shadow is not a drop target, so the tile goes back to
        // the deck. An empty cell, or one holding a movable tile, takes the drop, and placeTile
        // handles any swap.
        if (null != atDestinationTile && !atDestinationTile.hasShadow) {
          animateTileToDeck(draggedTile)
        } else {
          dropLiftedTile(draggedTile)
          board.stopCursor()
        }
      } else {
        animateTileToDeck(draggedTile)
      }
      draggedTile = null
    }
  }

  fun dragTo(dx: Float, dy: Float) {
    if (null != draggedTile) {
      // dx and dy are deltas since the previous touch event, so the tile follows the finger
      // without jumping to the touch point.
      draggedTile!!.x += dx
      draggedTile!!.y += dy
      val tx = draggedTile!!.centerX
      val ty = draggedTile!!.centerY
      if (board.contains(tx, ty)) {
        // The cursor stays where it is while the centre is still over it; it only moves when the
        // centre reaches another free or movable cell.
        if (board.isCursorHit(tx, ty)) {
          if (!board.cursorActive) {
            board.startCursor()
          }
        } else {
          val atDestinationTile: CrosswordkanjiTile? = board.getTileAt(tx, ty)
          if (null != atDestinationTile && !atDestinationTile.hasShadow) {
            board.stopCursor()
          } else {
            dropTileAt(tx, ty)
          }
        }
      } else {
        board.stopCursor()
      }
    }
  }

  fun pressAt(tx: Float, ty: Float) {
    if (board.contains(tx, ty)) {
      val atBoard: CrosswordkanjiTile? = board.getTileAt(tx, ty)
      if (null != atBoard) {
        // On the board only tiles with a shadow can be picked up. In the deck, an empty padding
        // slot gives null, so no drag starts.
        if (atBoard.hasShadow) {
          draggedTile = atBoard
          draggedTile!!.lift()
        }
      }
    } else if (deck.contains(tx, ty)) {
      val atDeck: CrosswordkanjiTile? = deck.getTileAt(tx, ty)
      draggedTile = atDeck
      draggedTile?.lift()
    }
  }

  private fun dropLiftedTile(tile: CrosswordkanjiTile?) {
    Timber.d("Drop lifted tile to board")
    val tx = tile!!.centerX
    val ty = tile.centerY
    val target: Int = board.getCellIndex(tx, ty)
    placeTile(tile, target)
  }

  private fun placeTile(dragged: CrosswordkanjiTile?, target: Int) {
    // An occupied cell is emptied first. If the dragged tile came from another board cell, the
    // occupant jumps into that cell; otherwise the occupant returns to the deck.
    val swap: CrosswordkanjiTile? = board[target]
    if (null != swap) {
      if (dragged!!.homeParent == board) {
        val parent = dragged.homeParent!!
        val index = dragged.homeIndex!!
        swap.teleportTo(parent, index)
      } else {
        snapTileToDeck(swap)
      }
      // The displaced tile is put at the front of animatingTiles, so the dragged tile, appended
      // last, is painted over it.
      animatingTiles.add(0, swap)
    }
    dragged!!.dropTo(board, target, 100)
    animatingTiles.add(dragged)
  }

  private fun snapTileToDeck(tile: CrosswordkanjiTile?) {
    // A tile with no deck index is neither moved nor added to animatingTiles; the same holds in
    // animateTileToDeck and animateTileHome.
    val deckIndex: Int? = deck.getTileIndex(tile!!)
    if (null != deckIndex) {
      tile!!.teleportTo(deck, deckIndex)
      animatingTiles.add(tile)
    }
  }

  private fun animateTileToDeck(tile: CrosswordkanjiTile?) {
    val deckIndex: Int? = deck.getTileIndex(tile!!)
    if (null != deckIndex) {
      tile!!.dropTo(deck, deckIndex, 200)
      animatingTiles.add(tile)
    }
  }

  private fun animateTileHome(tile: CrosswordkanjiTile?) {
    val deckIndex: Int? = deck.getTileIndex(tile!!)
    if (null != deckIndex) {
      tile!!.liftAndDropTo(deck, deckIndex, 200)
      animatingTiles.add(tile)
    }
  }

  /**
   * Gives one entry per board cell: -1 for an empty cell or a tile without a shadow, and otherwise
   * the index of the tile's piece in puzzle.data. Returns an empty list if no puzzle is loaded.
   * loadPuzzle reads this format back.
   */
  val boardState: List<Int>
    get() {
      if (null != puzzle) {
        val tiles = board.tiles
        val state: MutableList<Int> = ArrayList(tiles.size)
        for (tile in tiles) {
          var resid = -1
          if (null != tile && tile.hasShadow) {
            val resids = puzzle!!.data
            for (i in resids.indices) {
              if (resids[i] == tile.piece) {
                resid = i
                break
              }
            }
          }
          state.add(resid)
        }
        return state
      }
      return emptyList()
    }

  /**
   * Order sets the layering: the dragged tile is drawn last, so it stays above the grids and any
   * moving tiles.
   */
  fun draw(canvas: Canvas) {
    board.draw(canvas)
    deck.draw(canvas)
    drawAnimatingTiles(canvas)
    if (null != draggedTile) {
      draggedTile!!.draw(canvas)
    }
  }

  override fun onSolvedChanged(solved: Boolean) {
    if (null != listener) {
      // The solved flag is passed to the listener as its busy state.
      listener!!.onBusyChanged(solved)
    }
  }

  override fun onAnimationEnd() {
    if (null != puzzle) {
      // Reports a solved puzzle together with a bitmap of the board and whatever layoutPainter
      // draws.
      listener?.onPuzzleFinished(puzzle!!, true, createSnapshot())
    }
  }

  override fun onFlashChanged(backgroundFlashOn: Boolean) {
    if (null != puzzle) {
      if (backgroundFlashOn) {
        // Setting isLocked makes the view ignore touches. When the flash ends, the puzzle is
        // reported as unsolved with no snapshot.
        isLocked = true
      } else {
        listener?.onPuzzleFinished(puzzle!!, false, null)
      }
    }
  }

  fun hasAnimatingTiles(): Boolean {
    return !animatingTiles.isEmpty()
  }

  private fun drawAnimatingTiles(canvas: Canvas) {
    if (!animatingTiles.isEmpty()) {
      var i = 0
      do {
        // A finished tile is drawn one last time before it is removed. The index is not advanced
        // after a removal, so the following tile is not skipped.
        val tile: CrosswordkanjiTile = animatingTiles[i]!!
        tile.draw(canvas)
        if (!tile.isAnimating) {
          // The next tile moves to i.
          animatingTiles.remove(tile)
        } else {
          i++
        }
      } while (i < animatingTiles.size)
    }
  }

  /**
   * Reads the lateinit typeface and colorSet, so both must be set before loadPuzzle.
   */
  private fun createTile(piece: CrosswordkanjiPiece): CrosswordkanjiTile {
    val tile = CrosswordkanjiTile(piece)
    tile.setTypeface(typeface)
    tile.applyColorSet(colorSet)
    return tile
  }

  private fun setBoardTiles(tiles: MutableList<CrosswordkanjiTile?>?) {
    if (null != puzzle) {
      board.puzzle = puzzle!!
      board.columns = puzzle!!.columnCount
      board.rows = tiles!!.size / puzzle!!.rowCount
      board.setTiles(tiles)
      val cursorColor: Int = colorSet.cursorColor
      val wrongTileColor: Int = colorSet.wrongTilePositionIndicatorColor
      val slotColor: Int = colorSet.tileSlotBgColor
      board.setColors(cursorColor, wrongTileColor, slotColor)
    }
  }

  fun loadPuzzle(newPuzzle: CrosswordkanjiPuzzle, boardState: List<Int>) {
    Timber.d("loading puzzle...")
    puzzle = newPuzzle
    // Order matters: tiles must exist before layout, and saved placements are applied only after
    // the grids have sizes and positions.
    createTiles()
    layout()
    listener?.onBoardReady()
    listener?.onBusyChanged(false)
    var boardIndex = 0
    // boardIndex advances for every entry, -1 included, so each saved index lands on its own cell.
    // A piece with no matching deck tile is skipped, and break places at most one tile per entry.
    for (stateIndex in boardState) {
      if (stateIndex >= 0) {
        val piece: CrosswordkanjiPiece? = newPuzzle.getPiece(stateIndex)
        for (deckTile in deck.tiles) {
          if (deckTile?.piece == piece) {
            deckTile?.placeAt(board, boardIndex)
            break
          }
        }
      }
      boardIndex++
    }
    isLocked = false
  }

  init {
    // The board reports solving, animation end and flash changes back to this engine through its
    // listener.
    board = CrosswordkanjiBoard()
    board.listener = this
  }
}
