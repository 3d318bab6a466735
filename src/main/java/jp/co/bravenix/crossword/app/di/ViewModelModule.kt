/*
 * Builds the four daily crossword view models from the repositories, each returned as a plain
 * ViewModel. None of the providers is scoped, so every request constructs a new instance with the
 * repository singletons from DataModule. Three of them also receive the Main dispatcher followed
 * by the IO dispatcher.
 */
package jp.co.bravenix.crossword.app.di

import androidx.lifecycle.ViewModel
import dagger.Module
import dagger.Provides
import jp.co.bravenix.crossword.repository.DailyGameRepository
import jp.co.bravenix.crossword.repository.PuzzleRepository
import jp.co.bravenix.crossword.daily.logic.DailyCrosswordGameViewModel
import jp.co.bravenix.crossword.daily.logic.DailyCrosswordMainViewModel
import jp.co.bravenix.crossword.daily.logic.DailyCrosswordProgressViewModel
import jp.co.bravenix.crossword.daily.logic.DailyCrosswordStatisticsViewModel
import kotlinx.coroutines.Dispatchers

@Module
class ViewModelModule {
    /**
     * The only view model that takes both the puzzle repository and the game repository.
     */
    @Provides
    fun provideGameViewModel(puzzleRepository: PuzzleRepository,
                             gameInstanceRepository: DailyGameRepository): ViewModel {
        // The game, statistics and progress view models take the same two dispatcher arguments in the same
        // order; the main view model takes only the repository.
        return DailyCrosswordGameViewModel(
            puzzleRepository,
            gameInstanceRepository,
            Dispatchers.Main,
            Dispatchers.IO
        )
    }

    /**
     * Uses only the game repository, plus the same Main-then-IO dispatcher pair.
     */
    @Provides
    fun provideStatisticsViewModel(gameInstanceRepository: DailyGameRepository): ViewModel {

        return DailyCrosswordStatisticsViewModel(
            gameInstanceRepository,
            Dispatchers.Main,
            Dispatchers.IO
        )
    }

    /**
     * Takes no dispatcher arguments.
     */
    @Provides
    fun provideMainViewModel(gameInstanceRepository: DailyGameRepository): ViewModel {
        return DailyCrosswordMainViewModel(
            gameInstanceRepository
        )
    }

    /**
     * Has the same constructor shape as the statistics view model: the game repository, then Main,
     * then IO.
     */
    @Provides
    fun provideProgressViewModel(gameInstanceRepository: DailyGameRepository): ViewModel {
        return DailyCrosswordProgressViewModel(
            gameInstanceRepository,
            Dispatchers.Main,
            Dispatchers.IO
        )
    }
}
