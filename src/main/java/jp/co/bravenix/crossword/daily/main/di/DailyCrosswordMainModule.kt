/*
 * Supplies DailyCrosswordMainViewModel through ViewModelProviders using the injected factory, so
 * injections for the same activity reuse the instance held in that activity's ViewModelStore.
 */
package jp.co.bravenix.crossword.daily.main.di

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import dagger.Module
import dagger.Provides
import jp.co.bravenix.crossword.daily.logic.DailyCrosswordMainViewModel
import jp.co.bravenix.crossword.daily.main.DailyCrosswordMainActivity

@Module
class DailyCrosswordMainModule {

    @Provides
    fun provideDailyCrosswordMainViewModel(
            target: DailyCrosswordMainActivity,
            factory: ViewModelProvider.Factory
    ): DailyCrosswordMainViewModel = ViewModelProviders.of(target, factory).get(DailyCrosswordMainViewModel::class.java)
}
