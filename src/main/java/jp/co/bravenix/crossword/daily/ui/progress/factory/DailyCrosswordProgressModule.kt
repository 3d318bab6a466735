/*
 * Lets Dagger supply the progress view model by asking ViewModelProviders for one scoped to the
 * activity and built by the injected factory.
 */
package jp.co.bravenix.crossword.daily.ui.progress.factory

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import dagger.Module
import dagger.Provides
import jp.co.bravenix.crossword.daily.logic.DailyCrosswordProgressViewModel
import jp.co.bravenix.crossword.daily.ui.progress.DailyCrosswordProgressActivity

@Module
class DailyCrosswordProgressModule {
    /**
     * Going through ViewModelProviders returns the same instance for as long as the activity's
     * ViewModelStore keeps it.
     */
    @Provides
    fun provideViewModel(target: DailyCrosswordProgressActivity, factory: ViewModelProvider.Factory): DailyCrosswordProgressViewModel = ViewModelProviders.of(target, factory).get(
        DailyCrosswordProgressViewModel::class.java)
}
