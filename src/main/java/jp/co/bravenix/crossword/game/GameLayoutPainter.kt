/*
 * A View subclass that takes only a Context; CrosswordkanjiGameView hands an instance to its
 * engine through setLayoutListener.
 */
package jp.co.bravenix.crossword.game

import android.content.Context
import android.view.View
import jp.co.bravenix.crossword.game.gameobjects.group.CrosswordkanjiBoard
import jp.co.bravenix.crossword.models.CrosswordkanjiPuzzle

class GameLayoutPainter (context: Context) : View (context)  {

    fun layoutPuzzle(puzzle: CrosswordkanjiPuzzle, board: CrosswordkanjiBoard, cellSize: Float) {
        throw NullPointerException()
    }
}
