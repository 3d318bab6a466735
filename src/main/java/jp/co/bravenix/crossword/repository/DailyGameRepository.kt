/*
 * Declares suspend operations that read, create, save and clear game instances, looked up as the
 * current one, by date, by date range or all at once.
 */
package jp.co.bravenix.crossword.repository

import java.util.Date
import jp.co.bravenix.crossword.model.GameInstance
import jp.co.bravenix.crossword.model.PuzzleData

interface DailyGameRepository {
    /**
     * Nullable, so callers must handle having no current instance.
     */
    suspend fun getCurrentInstance(): GameInstance?
    suspend fun getInstancesOn(date: Date): List<GameInstance>
    suspend fun getInstancesBetween(startDate: Date, endDate: Date): List<GameInstance>
    suspend fun saveInstance(i : GameInstance)
    suspend fun createInstance(puzzle: PuzzleData): GameInstance
    suspend fun createInstanceOn(puzzle: PuzzleData, date: Date): GameInstance
    suspend fun getAllInstances(): List<GameInstance>
    suspend fun clearInstances()
}
