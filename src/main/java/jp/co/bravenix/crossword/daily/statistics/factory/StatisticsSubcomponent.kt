/*
 * Dagger-android injector for the statistics activity; its Factory binds the activity instance
 * being injected into this subcomponent's graph.
 */
package jp.co.bravenix.crossword.daily.statistics.factory

import dagger.Subcomponent
import dagger.android.AndroidInjector
import jp.co.bravenix.crossword.statistics.DailyCrosswordStatisticsActivity

@Subcomponent
interface StatisticsSubcomponent : AndroidInjector<DailyCrosswordStatisticsActivity> {

    @Subcomponent.Factory
    interface Factory : AndroidInjector.Factory<DailyCrosswordStatisticsActivity>
}
