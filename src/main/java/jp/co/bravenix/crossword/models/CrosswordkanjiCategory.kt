/*
 * Groups worlds under a titled, colored category and totals stage counts, clear counts and clear
 * times over them; isAllCleared is true when no stage is uncleared, which includes the case of no
 * worlds.
 */
package jp.co.bravenix.crossword.models

data class CrosswordkanjiCategory(
    val title: String,
    val imageName: String,
    val colorType: String,
    val worlds: List<CrosswordkanjiWorld>
) {
    fun isAllCleared(): Boolean = worlds.none { it.stages.any(CrosswordkanjiStage::isUncleared) }

    fun countCleared(): Int = worlds.sumOf { it.countCleared() }

    val worldCount: Int
        get() = worlds.size

    fun stageCount(): Int = worlds.sumOf { it.stageCount }

    fun totalClearTime(): Int = worlds.sumOf { it.totalClearTime() }
}
