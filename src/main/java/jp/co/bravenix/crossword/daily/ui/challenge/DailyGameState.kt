/*
 * Holds an immutable snapshot of the daily puzzle screen; every with-method returns a copy with a
 * few fields changed, so callers replace the state rather than modify it.
 */
package jp.co.bravenix.crossword.daily.ui.challenge

import jp.co.bravenix.crossword.model.GameInstance
import jp.co.bravenix.crossword.model.PuzzleData

data class DailyGameState(
    val puzzle: PuzzleData? = null,
    val instance: GameInstance? = null,
    val isLoading: Boolean = false,
    val isPaused: Boolean = false,
    val isSolved: Boolean = false,
    val isHintActive: Boolean = false,
    val isHintEnabled: Boolean = false,
    val boardIsDirty: Boolean = false,
    val mode: Int = 532,
    val solvedPuzzleCount: Int = 0,
    val error: Throwable? = null
) {
    fun withLoading(): DailyGameState = copy(isLoading = true)

    fun withPaused(): DailyGameState = copy(isPaused = true)

    fun withUnpaused(): DailyGameState = copy(isPaused = false)

    /**
     * Loading a puzzle also clears isLoading, so withLoading followed by withPuzzle ends in a
     * loaded, not-loading state.
     */
    fun withPuzzle(
        puzzle: PuzzleData,
        instance: GameInstance,
        mode: Int
    ): DailyGameState = copy(
        puzzle = puzzle,
        instance = instance,
        isLoading = false,
        mode = mode
    )

    /**
     * Setting a new instance here always sets isSolved to true, together with the updated solved
     * count.
     */
    fun withInstance(
        instance: GameInstance,
        solvedPuzzleCount: Int
    ): DailyGameState = copy(
        instance = instance,
        isSolved = true,
        solvedPuzzleCount = solvedPuzzleCount
    )

    fun withBoardDirty(boardIsDirty: Boolean): DailyGameState =
        copy(boardIsDirty = boardIsDirty)

    /**
     * Changing hint activity also unpauses the game, whether the hint is switched on or off.
     */
    fun withHintActive(isHintActive: Boolean): DailyGameState =
        copy(isPaused = false, isHintActive = isHintActive)

    fun withHintEnabled(isHintEnabled: Boolean): DailyGameState =
        copy(isHintEnabled = isHintEnabled)
}
