/*
 * Groups a world's stages and turns its three time thresholds, ss, s and a, into trophies and
 * sample scores. The thresholds must rise in that order.
 */
package jp.co.bravenix.crossword.models

import jp.co.bravenix.crossword.R
import kotlin.random.Random

data class CrosswordkanjiWorld(
    val title: String,
    val imageName: String,
    val colorType: String,
    val stages: List<CrosswordkanjiStage>,
    private val evaluation: Evaluation
) {
    /**
     * ステージ数
     */
    val stageCount: Int
        get() = stages.size

    /**
     * 評価基準に沿ったランダムなクリア時間を返す
     */
    fun randomScore() = with(evaluation) {
        // Each of the four bands is equally likely. With ss=60, s=120 and a=180 the bands are
        // 1..59, 60..119, 120..179 and 180..359. Because nextInt needs a positive bound, ss must
        // exceed 1 and each threshold must exceed the one before.
        when (Random.nextInt(4)) {
            0 -> Random.nextInt(ss - 1) + 1
            1 -> ss + Random.nextInt(s - ss)
            2 -> s + Random.nextInt(a - s)
            else -> a + Random.nextInt(a)
        }
    }

    /**
     * 評価データ
     */
    data class Evaluation(
        val ss: Int,
        val s: Int,
        val a: Int
    )

    fun isAllCleared(): Boolean = stages.all { !it.isUncleared() }

    fun countCleared() = stages.count { !it.isUncleared() }

    fun totalClearTime(): Int = stages.sumOf { it.clearTime.toInt() }

    fun trophyFor(clearTime: Long): Int =
        if (clearTime == -1L) {
            0
        } else if (clearTime <= evaluation.ss) {
            R.drawable.trophy_platinum
        } else if (clearTime <= evaluation.s) {
            R.drawable.trophy_gold
        } else if (clearTime <= evaluation.a) {
            R.drawable.trophy_silver
        } else {
            R.drawable.trophy_bronze
        }
}
