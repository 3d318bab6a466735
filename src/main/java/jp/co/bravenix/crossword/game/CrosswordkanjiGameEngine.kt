/*
 * Runs a kanji crossword game on an Android canvas. It splits a puzzle into a board grid and a
 * shuffled rack of movable tiles, sizes and places both from the view size and paddings, and turns
 * touch gestures into lift, drag and drop moves. typeface and colorSet must be set before
 * loadPuzzle, since tile creation reads them, and layout waits until onSizeChanged supplies a
 * nonzero size. Moving tiles stay in animatingTiles until their animation ends. Board results come
 * back through BoardListener and are passed on as GameListener calls.
 */
package jp.co.bravenix.crossword.game

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PointF
import android.graphics.Typeface
import timber.log.Timber
import jp.co.bravenix.crossword.game.gameobjects.CrosswordkanjiTile
import jp.co.bravenix.crossword.game.gameobjects.group.CrosswordkanjiBoard
import jp.co.bravenix.crossword.game.gameobjects.group.TileBoard
import jp.co.bravenix.crossword.game.gameobjects.group.TileIndexGroup
import jp.co.bravenix.crossword.models.CrosswordkanjiPiece
import jp.co.bravenix.crossword.models.CrosswordkanjiPuzzle
import java.util.Random

class CrosswordkanjiGameEngine : CrosswordkanjiBoard.BoardListener {

    /**
     * Tiles in mid-animation, drawn each frame by drawAnimatingTiles and removed once a tile's
     * isAnimating turns false; pauseGame is refused while this list is non-empty.
     */
    private val animatingTiles = mutableListOf<CrosswordkanjiTile>()
    private val timeKeeper = CrosswordkanjiTimeKeeper()

    private var viewWidth = 0f
    private var viewHeight = 0f
    private var tileSize = 0f
    private var bottomSpacing = 0f
    /**
     * Set to true only by onFlashChanged with a correct result; restartPuzzle, resetTiles and
     * resetBoard clear it, and pauseGame is refused while it is true.
     */
    private var solved = false
    /**
     * Set by pauseGame and cleared by resumeGame; resumeTimer checks it so that a paused game's
     * timer stays stopped.
     */
    private var paused = false
    /**
     * Tile currently held under the finger; drawBoard draws it last so it appears above everything
     * else.
     */
    private var liftedTile: CrosswordkanjiTile? = null
    private var puzzle: CrosswordkanjiPuzzle? = null

    private var paddingLeft = 0f
    private var paddingTop = 0f
    private var paddingRight = 0f
    private var paddingBottom = 0f

    private val board: CrosswordkanjiBoard

    private val tileRack: TileIndexGroup

    private var listener: GameListener? = null
    private var layoutListener: GameLayoutPainter? = null

    /**
     * Both must be assigned before loadPuzzle: createTile reads typeface and colorSet, and
     * fillBoard reads colorSet, so an unset value throws there.
     */
    lateinit var typeface: Typeface
    lateinit var colorSet: CrosswordkanjiGameColorSet

    init {
        board = CrosswordkanjiBoard()
        board.listener = this
        tileRack = TileIndexGroup()
    }

    /**
     * Walks the grid row by row, so each list position equals the piece's index in the puzzle. A
     * movable piece goes to the rack and leaves a null hole in its board cell; every other piece
     * stays on the board.
     */
    private fun createTiles() {
        Timber.d("creating tiles...")
        val puzzle = puzzle ?: return
        val tiles = mutableListOf<CrosswordkanjiTile?>()
        val spares = mutableListOf<CrosswordkanjiTile?>()
        val rowCount = puzzle.rowCount
        for (row in 0 until rowCount) {
            val columnCount = puzzle.columnCount
            for (column in 0 until columnCount) {
                val piece = puzzle.getPieceAt(column, row)
                val tile = createTile(piece)
                if (piece.isMovable()) {
                    spares.add(tile)
                    tiles.add(null)
                } else if (piece.isFixed()) {
                    tiles.add(tile)
                } else {
                    tiles.add(tile)
                }
            }
        }
        fillRack(spares)
        fillBoard(tiles)
    }

    /**
     * The order matters: tileSize is computed first, then grid sizes from it, then grid origins,
     * and only then does each grid lay out its tiles.
     */
    private fun layoutPuzzle() {
        if (viewWidth == 0f || viewHeight == 0f) {
            return
        }
        val puzzle = puzzle ?: return
        Timber.d("measuring and positioning...")
        measureTiles()
        measureTileGrids()
        positionTileGrids()
        plotTileGrids()
        layoutListener?.layoutPuzzle(puzzle, board, tileSize)
    }

    /**
     * Example: a free area of 1000 by 1500 with a 5-column, 2-row rack gives 0.667, which is not
     * above 5/7 = 0.714, so the width decides and tileSize = 1000 / 5 = 200.
     */
    private fun measureTiles() {
        Timber.d("measuring tiles...")
        // Compare the free area's aspect ratio with the rack-width-to-total-rows ratio
        if ((viewWidth - paddingLeft - paddingRight) / (viewHeight - bottomSpacing - paddingTop - paddingBottom) > tileRack.columns.toFloat() / (tileRack.columns + tileRack.rows)) {
            measureVerticallyBiased()
        } else {
            measureHorizontallyBiased()
        }
    }

    private fun measureTileGrids() {
        Timber.d("measuring tile grids...")
        board.cellSize = tileSize
        board.width = tileSize * board.columns
        board.height = tileSize * board.rows
        tileRack.cellSize = tileSize
        tileRack.width = tileSize * tileRack.columns
        tileRack.height = tileSize * tileRack.rows
    }

    private fun measureHorizontallyBiased() {
        Timber.d("measuring tiles horizontally biased...")
        tileSize = (viewWidth - paddingLeft - paddingRight) / tileRack.columns.toFloat()
    }

    private fun measureVerticallyBiased() {
        Timber.d("measuring tiles vertically biased...")
        // Height is split into columns + rows tiles: a square board area as wide as the rack, plus
        // the rack's own rows.
        tileSize = (viewHeight - bottomSpacing - paddingTop - paddingBottom) / (tileRack.columns + tileRack.rows).toFloat()
    }

    private fun plotTileGrids() {
        Timber.d("plotting tile grids...")
        board.layoutTiles()
        tileRack.layoutTiles()
    }

    /**
     * The rack is centred horizontally. The board is centred inside a square area that is
     * rack.columns tiles on each side.
     */
    private fun positionTileGrids() {
        Timber.d("positioning tile grids...")
        val puzzle = puzzle ?: return
        val extraWidth = viewWidth - (tileRack.columns.toFloat() * tileSize + paddingLeft + paddingRight)
        val offsetHorizontal = extraWidth / 2f
        // Example: a 6-column rack, a 4x4 puzzle and tileSize 100 give (600 - 400) / 2 = 100, so
        // the board starts one tile in from the rack's left edge.
        val extraHorizontal = (tileRack.columns.toFloat() * tileSize - puzzle.columnCount * tileSize) / 2f
        val extraVertical = (tileRack.columns.toFloat() * tileSize - puzzle.rowCount * tileSize) / 2f
        board.left = paddingLeft + offsetHorizontal + extraHorizontal
        board.top = paddingTop + 0f + extraVertical
        tileRack.left = offsetHorizontal + paddingLeft
        // The rack goes below the board, after the square area's lower margin (extraVertical
        // again), plus bottomSpacing.
        tileRack.top = paddingTop + 0f + extraVertical + board.rows * tileSize + extraVertical + bottomSpacing
    }

    /**
     * Height runs from the view top to the board's bottom, plus a margin of 5% of a tile. The
     * layout painter draws first so the board sits on top of it.
     */
    private fun captureBitmap(): Bitmap {
        val width = viewWidth.toInt()
        val height = (board.top + tileSize * puzzle!!.rowCount + tileSize * 0.05f).toInt()
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        layoutListener?.draw(canvas)
        board.draw(canvas)
        return bitmap
    }

    fun setBottomSpacing(bottomSpacing: Float) {
        this.bottomSpacing = bottomSpacing
    }

    fun setPaddingBottom(paddingBottom: Float) {
        this.paddingBottom = paddingBottom
    }

    fun setPaddingRight(paddingRight: Float) {
        this.paddingRight = paddingRight
    }

    fun setPaddingLeft(left: Float) {
        this.paddingLeft = left
    }

    fun setPaddingTop(top: Float) {
        this.paddingTop = top
    }

    val isSolved: Boolean
        get() = solved

    fun stopTimer() {
        timeKeeper.stop()
    }

    fun pauseTimer() {
        timeKeeper.pause()
    }

    fun resumeTimer() {
        if (!paused) {
            timeKeeper.resume()
        }
    }

    /**
     * Deselects all tiles on both grids, so a paused game accepts no moves, then stops the timer
     * and reports the paused state.
     */
    fun pauseGame() {
        if (!hasAnimatingTiles() && !solved) {
            paused = true
            tileRack.setSelectedTiles(false)
            board.setSelectedTiles(false)
            timeKeeper.pause()
            listener?.onTimerToggled(true)
        }
    }

    fun resumeGame() {
        paused = false
        tileRack.setSelectedTiles(true)
        board.setSelectedTiles(true)
        timeKeeper.resume()
        listener?.onTimerToggled(false)
    }

    /**
     * Restarts the timer, slides placed tiles back to the rack, and reports the game as unfinished
     * before solved is cleared.
     */
    fun restartPuzzle() {
        val puzzle = puzzle
        if (puzzle != null) {
            timeKeeper.start()
            setHintMode(false)
            resetTiles()
            listener?.onGameFinished(puzzle, false, 0L, null)
            solved = false
        }
    }

    fun releaseLiftedTile() {
        Timber.d("releasing liftedTile: $liftedTile")
        board.stopCursor()
        liftedTile?.returnHome()
        liftedTile = null
    }

    /**
     * Only board tiles whose hasShadow is true are sent back; this is the same test pickUpTileAt
     * uses to allow lifting a tile from the board.
     */
    fun resetTiles() {
        Timber.d("reset()")
        for (tile in board.tiles) {
            Timber.d(tile.toString())
            if (tile != null && tile.hasShadow) {
                slideTileBackToRack(tile)
            }
        }
        solved = false
    }

    fun hasAnimatingTiles(): Boolean {
        return animatingTiles.isNotEmpty()
    }

    /**
     * For each movable cell, sends the first rack tile with a matching kanji to that board index
     * over 500 ms. The animatingTiles check stops a tile that was already sent from being picked
     * again for a later cell with the same kanji.
     */
    fun placeHints() {
        val puzzle = board.puzzle ?: return
        puzzle.data.forEachIndexed { index, piece ->
            if (piece.isMovable()) {
                val hintTile =
                    tileRack.tiles.firstOrNull { tile -> tile?.piece?.kanji == piece.kanji && !animatingTiles.contains(tile) }
                if (hintTile != null) {
                    hintTile.dropTo(board, index, 500L)
                    animatingTiles.add(hintTile)
                }
            }
        }
    }

    /**
     * The rack is as wide as the puzzle but at least 5 columns, and is padded with nulls to whole
     * rows. Example: 7 spares with 5 columns gives 7 % 5 = 2, so 3 nulls are added, making 10
     * slots in 2 rows. Shuffling happens first, so the padding stays at the end.
     */
    private fun fillRack(tiles: MutableList<CrosswordkanjiTile?>) {
        val puzzle = puzzle!!
        val size = 5.coerceAtLeast(puzzle.columnCount)
        shuffleTiles(tiles)
        val tilesToPlace = tiles.size % size
        if (tilesToPlace != 0) {
            for (i in 0 until size - tilesToPlace) {
                tiles.add(null)
            }
        }
        tileRack.setTiles(tiles)
        tileRack.columns = size
        tileRack.rows = tiles.size / size
        tileRack.indexTiles()
    }

    // Swaps every slot with a randomly chosen one
    private fun shuffleTiles(tiles: MutableList<CrosswordkanjiTile?>) {
        val random = Random()
        var i = 0
        // Inserting tiles[j] at i and then removing the old element, which is now at i + 1,
        // replaces slot i and advances i in one step; the saved tile then goes to slot j, so the
        // list size stays the same.
        do {
            val j = random.nextInt(tiles.size)
            val tile = tiles[i]
            tiles.add(i, tiles[j])
            tiles.removeAt(++i)
            tiles[j] = tile
        }
        while (i < tiles.size)
    }

    fun getListener(): GameListener? {
        return listener
    }

    fun getPuzzle(): CrosswordkanjiPuzzle? {
        return puzzle
    }

    /**
     * Moves the board cursor to the cell under the point and shows it, as a preview of where a
     * drop would land.
     */
    private fun dropTileAt(x: Float, y: Float) {
        val index = board.getCellIndex(x, y)
        board.setCursorIndex(index)
        board.startCursor()
    }

    fun setListener(listener: GameListener?) {
        this.listener = listener
    }

    fun setLayoutListener(layoutListener: GameLayoutPainter?) {
        this.layoutListener = layoutListener
    }

    /**
     * Moves the tile to its rack slot at once, without animation; nothing happens when the rack
     * has no index for it.
     */
    private fun returnTileToRack(tile: CrosswordkanjiTile) {
        val tileIndex = tileRack.getTileIndex(tile)
        if (tileIndex != null) {
            tile.teleportTo(tileRack, tileIndex)
        }
    }

    /**
     * The callbacks read listener when they run, so a listener set after the tiles are created
     * still receives their events.
     */
    private fun createTile(piece: CrosswordkanjiPiece): CrosswordkanjiTile {
        return CrosswordkanjiTile(piece).apply {
            setTypeface(typeface)
            applyColorSet(colorSet)
            onLifted = {
                listener?.onTileLifted()
            }
            onDropped = { _, tileGrid ->
                listener?.onTilePlaced(tileGrid)
            }
        }
    }

    /**
     * Tiles must exist before layout, because layout reads the rack's column and row counts. The
     * board starts as not dirty and the timer is started.
     */
    fun loadPuzzle(newPuzzle: CrosswordkanjiPuzzle) {
        Timber.d("loading puzzle...")
        puzzle = newPuzzle
        createTiles()
        layoutPuzzle()
        listener?.onPuzzleLoaded()
        listener?.onBoardDirtyChanged(false)
        timeKeeper.start()
    }

    fun onSizeChanged(width: Float, height: Float) {
        viewWidth = width
        viewHeight = height
        layoutPuzzle()
    }

    /**
     * The do-while loop does not advance i after a removal; it ends when the last tile is removed,
     * because 0 < 0 is false.
     */
    private fun drawAnimatingTiles(canvas: Canvas) {
        if (animatingTiles.isEmpty()) {
            return
        }
        var i = 0
        do {
            val tile = animatingTiles[i]
            tile.draw(canvas)
            if (!tile.isAnimating) {
                // A finished tile leaves the list after its last draw; the next tile moves to i.
                animatingTiles.remove(tile)
            } else {
                i++
            }
        } while (i < animatingTiles.size)
    }

    /**
     * Turns the board's error markers on or off and reports the change.
     */
    fun setHintMode(enabled: Boolean) {
        board.setShowErrors(enabled)
        listener?.onHintModeChanged(enabled)
    }

    /**
     * The tile is placed only over an empty cell or one whose tile hasShadow; otherwise it slides
     * back to its rack slot over 200 ms. liftedTile is cleared in every case.
     */
    fun dropLiftedTile() {
        val tile = liftedTile ?: return
        val x = tile.centerX
        val y = tile.centerY
        if (board.contains(x, y)) {
            val boardTile = board.getTileAt(x, y)
            if (boardTile == null || boardTile.hasShadow) {
                dropTile(tile)
                board.stopCursor()
            } else {
                slideTileToRack(tile)
            }
        } else {
            slideTileToRack(tile)
        }
        liftedTile = null
    }

    /**
     * A correct result only marks the game solved and stops the timer; completion is reported
     * later in onAnimationEnd. An incorrect result is reported as unfinished.
     */
    override fun onFlashChanged(correct: Boolean) {
        puzzle?.let {
            if (correct) {
                solved = true
                timeKeeper.stop()
            } else {
                listener?.onGameFinished(
                    it,
                    completed = false,
                    elapsedMillis = 0L,
                    puzzleBitmap = null
                )
            }
        }
    }

    /**
     * The board's flag is passed on unchanged as the dirty state.
     */
    override fun onSolvedChanged(solved: Boolean) {
        listener?.onBoardDirtyChanged(solved)
    }

    /**
     * Reports completion with the elapsed time and a snapshot from captureBitmap.
     */
    override fun onAnimationEnd() {
        puzzle?.let {
            listener?.onGameFinished(
                it,
                completed = true,
                elapsedMillis = timeKeeper.elapsedMillis,
                puzzleBitmap = captureBitmap()
            )
        }
    }

    /**
     * The board is checked first, and a board tile can be lifted only when hasShadow is true. On
     * the rack, any non-null tile under the point is lifted.
     */
    fun pickUpTileAt(x: Float, y: Float) {
        if (board.contains(x, y)) {
            val tile = board.getTileAt(x, y)
            if (tile != null && tile.hasShadow) {
                liftedTile = tile
                tile.lift()
            }
        } else if (tileRack.contains(x, y)) {
            liftedTile = tileRack.getTileAt(x, y)
            liftedTile?.lift()
        }
    }

    fun setTimeListener(listener: CrosswordkanjiTimeKeeper.TickListener) {
        timeKeeper.listener = listener
    }

    /**
     * rows is the list size divided by the column count, which matches puzzle.rowCount because
     * createTiles adds one entry per cell.
     */
    private fun fillBoard(tiles: MutableList<CrosswordkanjiTile?>) {
        board.puzzle = puzzle!!
        board.setTiles(tiles)
        board.setColors(colorSet.cursorColor, colorSet.wrongTilePositionIndicatorColor, colorSet.tileSlotBgColor)
        board.columns = puzzle!!.columnCount
        board.rows = tiles.size / puzzle!!.columnCount
    }

    /**
     * Used for a tile that is already lifted, so it only drops back; slideTileBackToRack uses
     * liftAndDropTo for a tile that is still resting on the board.
     */
    private fun slideTileToRack(tile: CrosswordkanjiTile) {
        val index = tileRack.getTileIndex(tile)
        if (index != null) {
            tile.dropTo(tileRack, index, 200)
            animatingTiles.add(tile)
        }
    }

    private fun slideTileBackToRack(tile: CrosswordkanjiTile) {
        val index = tileRack.getTileIndex(tile)
        if (index != null) {
            tile.liftAndDropTo(tileRack, index, 200)
            animatingTiles.add(tile)
        }
    }

    /**
     * The drawing order sets the layering: grids first, then moving tiles, then the held tile.
     */
    fun drawBoard(canvas: Canvas) {
        board.draw(canvas)
        tileRack.draw(canvas)
        drawAnimatingTiles(canvas)
        liftedTile?.draw(canvas)
    }

    /**
     * Clears both grids and any animations at once, with no sliding back, and leaves the timer
     * running as it was.
     */
    fun resetBoard() {
        val puzzle = puzzle
        if (puzzle != null) {
            setHintMode(false)
            listener?.onGameFinished(puzzle, false, 0L, null)
            solved = false
            animatingTiles.clear()
            board.clearTiles()
            tileRack.clearTiles()
        }
    }

    /**
     * Moves the tile by the drag delta, then updates the cursor. It stays shown over the same
     * cell, moves to a new cell that is free or holds a hasShadow tile, and hides over other tiles
     * or outside the board.
     */
    fun dragLiftedTile(dragDx: Float, dragDy: Float) {
        val tile = liftedTile ?: return
        tile.x += dragDx
        tile.y += dragDy
        val x = tile.centerX
        val y = tile.centerY
        if (board.contains(x, y)) {
            if (board.isCursorHit(x, y)) {
                if (!board.cursorActive) {
                    board.startCursor()
                }
            } else {
                val tileUnderCursor = board.getTileAt(x, y)
                if (tileUnderCursor == null || tileUnderCursor.hasShadow) {
                    dropTileAt(x, y)
                } else {
                    board.stopCursor()
                }
            }
        } else {
            board.stopCursor()
        }
    }

    private fun dropTile(tile: CrosswordkanjiTile) {
        Timber.d("Drop lifted tile to board")
        val x = tile.centerX
        val y = tile.centerY
        val index = board.getCellIndex(x, y)
        placeTileAt(tile, index)
    }

    /**
     * A tile already in the target cell is moved away at once: to the lifted tile's old board cell
     * when that tile came from the board, which makes a swap, or otherwise to its rack slot. It
     * goes to the front of animatingTiles so it is drawn beneath the incoming tile, which drops in
     * over 100 ms.
     */
    private fun placeTileAt(tile: CrosswordkanjiTile, index: Int) {
        val boardTile = board[index]
        if (boardTile != null) {
            if (tile.homeParent == board) {
                boardTile.teleportTo(tile.homeParent!!, tile.homeIndex!!)
            } else {
                returnTileToRack(boardTile)
            }
            animatingTiles.add(0, boardTile)
        }
        tile.dropTo(board, index, 100L)
        animatingTiles.add(tile)
    }

    /**
     * Picks a random index below the count of non-null rack tiles and finds the board cell whose
     * puzzle piece equals that tile's piece. It then passes the centres of both cells to the
     * callback. Example: an origin of (200, 900) with tileSize 100 gives the centre (250, 950).
     */
    fun findHintPair(callback: (PointF, PointF) -> Unit) {
        val puzzle = puzzle ?: return
        val rand = Random()
        val tileCount = tileRack.tiles.count { it != null }
        val tileIndex = rand.nextInt(tileCount)
        val rackTile = tileRack[tileIndex]!!
        val pieces = puzzle.data
        val pieceIndex = pieces.indexOf(rackTile.piece)
        val rackTileOrigin = tileRack.getCellOrigin(tileIndex)
        val boardCellOrigin = board.getCellOrigin(pieceIndex)
        val rackTileCenter = PointF(rackTileOrigin.x + tileSize / 2, rackTileOrigin.y + tileSize / 2)
        val boardCellCenter = PointF(boardCellOrigin.x + tileSize / 2, boardCellOrigin.y + tileSize / 2)
        callback(rackTileCenter, boardCellCenter)
    }

    /**
     * onGameFinished with completed false, zero time and no bitmap is also sent on restart, on
     * reset and on an incorrect result.
     */
    interface GameListener {
        fun onPuzzleLoaded()

        fun onTilePlaced(tileGrid: TileBoard)

        fun onGameFinished(
            puzzle: CrosswordkanjiPuzzle,
            completed: Boolean,
            elapsedMillis: Long,
            puzzleBitmap: Bitmap?
        )

        fun onBoardDirtyChanged(dirty: Boolean)

        fun onTileLifted()

        fun onHintModeChanged(enabled: Boolean)

        fun onTimerToggled(paused: Boolean)
    }
}
