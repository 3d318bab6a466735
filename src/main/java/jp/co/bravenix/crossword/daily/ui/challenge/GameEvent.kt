/*
 * Lists the inputs the game screen reacts to: starting a daily or custom-size puzzle, toggling
 * board and hint flags, saving or solving with the board cells, resetting and dismissing.
 */
package jp.co.bravenix.crossword.daily.ui.challenge

import java.util.Calendar

sealed class GameEvent {
    data class InitializeDaily(val calendar: Calendar) : GameEvent()
    data class InitializeCustom(val size: Int) : GameEvent()
    data class BoardDirty(val isDirty: Boolean) : GameEvent()
    data class HintActive(val isActive: Boolean) : GameEvent()
    data class HintEnabled(val isEnabled: Boolean) : GameEvent()
    data class Save(val boardState: List<Int>) : GameEvent()
    data class Solved(val boardState: List<Int>) : GameEvent()
    object Reset : GameEvent()
    object Dismiss : GameEvent()
}
