/*
 * Immutable snapshot of the statistics screen: solve count, quickest time and average time per
 * grid size, plus a loading flag, changed only by copying.
 */
package jp.co.bravenix.crossword.statistics

/**
 * Every number defaults to -1 until supplied. withStatistics passes its copy arguments by
 * position, so the order of these properties must match its argument order exactly; because all
 * are Int, a reorder would still compile and silently swap values.
 */
data class StatisticsState(
    val numberOf3x3PuzzlesSolved: Int = -1,
    val quickiestTime3x3PuzzleSolved: Int = -1,
    val averageTime3x3PuzzleSolved: Int = -1,
    val numberOf4x4PuzzlesSolved: Int = -1,
    val quickiestTime4x4PuzzleSolved: Int = -1,
    val averageTime4x4PuzzleSolved: Int = -1,
    val numberOf5x5PuzzlesSolved: Int = -1,
    val quickiestTime5x5PuzzleSolved: Int = -1,
    val averageTime5x5PuzzleSolved: Int = -1,
    val numberOf6x6PuzzlesSolved: Int = -1,
    val quickiestTime6x6PuzzleSolved: Int = -1,
    val averageTime6x6PuzzleSolved: Int = -1,
    val isLoading: Boolean = false
) {
    /**
     * Marks loading while keeping the current statistics unchanged.
     */
    fun withLoading() = copy(isLoading = true)

    // Replaces all statistics and ends the loading state.
    fun withStatistics(
        numberOf3x3PuzzlesSolved: Int,
        quickiestTime3x3PuzzleSolved: Int,
        averageTime3x3PuzzleSolved: Int,
        numberOf4x4PuzzlesSolved: Int,
        quickiestTime4x4PuzzleSolved: Int,
        averageTime4x4PuzzleSolved: Int,
        numberOf5x5PuzzlesSolved: Int,
        quickiestTime5x5PuzzleSolved: Int,
        averageTime5x5PuzzleSolved: Int,
        numberOf6x6PuzzlesSolved: Int,
        quickiestTime6x6PuzzleSolved: Int,
        averageTime6x6PuzzleSolved: Int
    ) = copy(
        numberOf3x3PuzzlesSolved,
        quickiestTime3x3PuzzleSolved,
        averageTime3x3PuzzleSolved,
        numberOf4x4PuzzlesSolved,
        quickiestTime4x4PuzzleSolved,
        averageTime4x4PuzzleSolved,
        numberOf5x5PuzzlesSolved,
        quickiestTime5x5PuzzleSolved,
        averageTime5x5PuzzleSolved,
        numberOf6x6PuzzlesSolved,
        quickiestTime6x6PuzzleSolved,
        averageTime6x6PuzzleSolved,
        false
    )
}
