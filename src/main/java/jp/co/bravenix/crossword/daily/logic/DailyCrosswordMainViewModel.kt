package jp.co.bravenix.crossword.daily.logic

import androidx.lifecycle.ViewModel
import jp.co.bravenix.crossword.model.GameInstance
import jp.co.bravenix.crossword.repository.DailyGameRepository
import jp.co.bravenix.crossword.util.getStartOfToday
import kotlinx.coroutines.runBlocking

class DailyCrosswordMainViewModel (
    private val gameInstanceRepository: DailyGameRepository,
) : ViewModel() {

    // Saves the given game instance
    fun saveDailyGameInstance(gameInstance: GameInstance) {
        insertDailyGameInstance(gameInstance)
    }

    /**
     * returns true if today's challenge is created and not solved, otherwise returns false.
     * blocking io.
     */
    fun hasUnsolvedGameInstance(): Boolean {
        // Blocks the calling thread until the repository query finishes.
        return runBlocking {
            // Instances are looked up by today's midnight timestamp, so any time of day maps to
            // the same key; no instances gives false.
            gameInstanceRepository.getInstancesOn(getStartOfToday().time).any {
                !it.completedView
            }
        }
    }

    /**
     * Can be true together with hasUnsolvedGameInstance when today has several instances.
     */
    fun isTodaysChallengeSolved(): Boolean {
        return runBlocking {
            gameInstanceRepository.getInstancesOn(getStartOfToday().time).any{
                it.completedView
            }
        }
    }


    fun insertDailyGameInstance(gameInstance: GameInstance) {
        runBlocking{
            gameInstanceRepository.saveInstance(gameInstance)
        }
    }

    /**
     * returns the number of times a custom challenge has been solved
     * blocking io.
     */
    fun getSolvedCustomChallengeCount(): Int {
        return runBlocking {
            // Counts completed instances across all stored dates, not only today.
            gameInstanceRepository.getAllInstances().count {
                it.completedView
            }
        }
    }

    fun deleteAllDailyGameInstances() {
        runBlocking {
            gameInstanceRepository.clearInstances()
        }
    }
}
