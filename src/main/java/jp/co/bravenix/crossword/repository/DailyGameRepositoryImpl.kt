package jp.co.bravenix.crossword.repository

import java.util.Date
import jp.co.bravenix.crossword.puzzle.repository.GameInstanceStore
import jp.co.bravenix.crossword.model.GameInstance
import jp.co.bravenix.crossword.model.PuzzleData

/**
 * Each call forwards to one GameInstanceStore method. Both create methods persist the new instance
 * before returning it.
 */
class DailyGameRepositoryImpl(private val dailyGameInstanceDao: GameInstanceStore) : DailyGameRepository {
    override suspend fun getCurrentInstance(): GameInstance? {
        return dailyGameInstanceDao.findDailyGameInstance()
    }

    override suspend fun getAllInstances(): List<GameInstance> {
        return dailyGameInstanceDao.getCustomGameInstances()
    }

    override suspend fun clearInstances() {
        dailyGameInstanceDao.deleteAll()
    }

    override suspend fun getInstancesOn(date: Date): List<GameInstance> {
        return dailyGameInstanceDao.getDailyGameInstances(date)
    }
    override suspend fun getInstancesBetween(startDate: Date, endDate: Date): List<GameInstance> {
        return dailyGameInstanceDao.getDailyGameInstancesBetween(startDate, endDate)
    }

    override suspend fun createInstanceOn(puzzle: PuzzleData, date: Date): GameInstance {
        // The id comes from count() read before save(), so it reflects the store as it was
        // before this instance was added.
        val instance = GameInstance(localId = dailyGameInstanceDao.count(), puzzleNumber = puzzle.puzzleNumberView, mode = 532, difficulty = puzzle.widthView, date = date)
        dailyGameInstanceDao.save(instance)
        return instance
    }

    override suspend fun createInstance(puzzle: PuzzleData): GameInstance {
        // Same steps as createInstanceOn, but stamped with the current time and a different
        // mode constant.
        val instance = GameInstance(localId = dailyGameInstanceDao.count(), puzzleNumber = puzzle.puzzleNumberView, mode = 370, difficulty = puzzle.widthView, date = Date())
        dailyGameInstanceDao.save(instance)
        return instance
    }

    /**
     * Uses the same save() as creation, so saving an existing instance and storing a new one go
     * through one path.
     */
    override suspend fun saveInstance(i: GameInstance) {
        dailyGameInstanceDao.save(i)
    }
}
