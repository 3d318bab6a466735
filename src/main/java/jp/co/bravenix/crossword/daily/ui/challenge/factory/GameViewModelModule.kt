/*
 * Supplies DailyCrosswordGameViewModel to the game activity's injector by looking it up through
 * ViewModelProviders with the injected factory.
 */
package jp.co.bravenix.crossword.daily.ui.challenge.factory

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders

import dagger.Module
import dagger.Provides

import jp.co.bravenix.crossword.daily.logic.DailyCrosswordGameViewModel
import jp.co.bravenix.crossword.daily.ui.challenge.DailyCrosswordGameActivity

@Module
class GameViewModelModule {

    @Provides
    fun provideGameViewModel(
        target: DailyCrosswordGameActivity,
        factory: ViewModelProvider.Factory)
            : DailyCrosswordGameViewModel {
        // The lookup is scoped to the activity, so repeated lookups return the same view model
        // instance, including after the activity is recreated.
        return ViewModelProviders.of(target, factory)[DailyCrosswordGameViewModel::class.java]
    }

}
