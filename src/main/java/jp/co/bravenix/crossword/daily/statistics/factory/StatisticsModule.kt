/*
 * Supplies the statistics ViewModel to Dagger by resolving it from the activity's ViewModelStore
 * with the injected factory, so the activity and the graph share one instance that survives
 * configuration changes.
 */
package jp.co.bravenix.crossword.daily.statistics.factory

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import dagger.Module
import dagger.Provides
import jp.co.bravenix.crossword.daily.logic.DailyCrosswordStatisticsViewModel
import jp.co.bravenix.crossword.statistics.DailyCrosswordStatisticsActivity

@Module
class StatisticsModule {
    @Provides
    fun provideStatisticsViewModel(
        target: DailyCrosswordStatisticsActivity,
        factory: ViewModelProvider.Factory
    ): DailyCrosswordStatisticsViewModel {
        return ViewModelProviders.of(target, factory).get(DailyCrosswordStatisticsViewModel::class.java)
    }
}
