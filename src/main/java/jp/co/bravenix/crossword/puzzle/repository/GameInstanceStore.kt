/*
 * Persistence contract for GameInstance records: queries daily games by date or date range, lists
 * custom games, counts, saves and wipes all records.
 */
package jp.co.bravenix.crossword.puzzle.repository

import jp.co.bravenix.crossword.model.GameInstance
import java.util.Date

interface GameInstanceStore {

    fun getDailyGameInstances(date: Date): List<GameInstance>

    fun getDailyGameInstancesBetween(startDate: Date, endDate: Date): List<GameInstance>

    fun deleteAll()

    fun save(gameInstance: GameInstance)

    fun count(): Long

    fun getCustomGameInstances(): List<GameInstance>

    fun findDailyGameInstance(): GameInstance?
}
