/*
 * Sets the gameViewModel field of a DailyCrosswordGameActivity. injectMembers takes one view model
 * from the provider per call and passes it to the static injectViewModel.
 */
package jp.co.bravenix.crossword.daily.ui.challenge;

import dagger.MembersInjector;

import jp.co.bravenix.crossword.daily.logic.DailyCrosswordGameViewModel;

import javax.inject.Provider;

public final class DailyCrosswordGameActivityInjector implements MembersInjector<DailyCrosswordGameActivity> {
    private final Provider<DailyCrosswordGameViewModel> viewModelProvider;

    public DailyCrosswordGameActivityInjector(Provider<DailyCrosswordGameViewModel> viewModelProvider) {
        this.viewModelProvider = viewModelProvider;
    }

    @Override
    public void injectMembers(DailyCrosswordGameActivity instance) {
        injectViewModel(instance, viewModelProvider.get());
    }

    /**
     * Stores the given value as it is, replacing whatever the field held. It can be called
     * directly when the view model is already at hand.
     */
    public static void injectViewModel(DailyCrosswordGameActivity dailyCrosswordGameActivity, DailyCrosswordGameViewModel dailyCrosswordGameViewModel) {
        dailyCrosswordGameActivity.gameViewModel = dailyCrosswordGameViewModel;
    }
}
