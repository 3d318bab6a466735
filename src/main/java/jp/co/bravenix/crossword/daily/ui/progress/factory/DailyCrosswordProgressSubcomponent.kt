/*
 * Dagger subcomponent whose factory builds the AndroidInjector that injects dependencies into
 * DailyCrosswordProgressActivity.
 */
package jp.co.bravenix.crossword.daily.ui.progress.factory

import dagger.Subcomponent
import dagger.android.AndroidInjector
import jp.co.bravenix.crossword.daily.ui.progress.DailyCrosswordProgressActivity

@Subcomponent
interface DailyCrosswordProgressSubcomponent: AndroidInjector<DailyCrosswordProgressActivity> {
    @Subcomponent.Factory
    interface Factory: AndroidInjector.Factory<DailyCrosswordProgressActivity>
}
