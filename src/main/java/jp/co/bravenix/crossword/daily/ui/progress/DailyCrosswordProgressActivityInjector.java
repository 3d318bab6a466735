/*
 * Sets the viewModel field of a DailyCrosswordProgressActivity. injectMembers draws one
 * DailyCrosswordProgressViewModel from the provider per call and hands it to the static
 * injectViewModel.
 */
package jp.co.bravenix.crossword.daily.ui.progress;

import dagger.MembersInjector;

import jp.co.bravenix.crossword.daily.logic.DailyCrosswordProgressViewModel;

import javax.inject.Provider;

public final class DailyCrosswordProgressActivityInjector implements MembersInjector<DailyCrosswordProgressActivity> {
    private final Provider<DailyCrosswordProgressViewModel> viewModelProvider;

    public DailyCrosswordProgressActivityInjector(Provider<DailyCrosswordProgressViewModel> viewModelProvider) {
        this.viewModelProvider = viewModelProvider;
    }

    @Override
    public void injectMembers(DailyCrosswordProgressActivity instance) {
        injectViewModel(instance, viewModelProvider.get());
    }

    /**
     * Assigns the value as given, overwriting any earlier one. It can be used directly when the
     * caller already holds the view model.
     */
    public static void injectViewModel(DailyCrosswordProgressActivity dailyCrosswordProgressActivity, DailyCrosswordProgressViewModel dailyCrosswordProgressViewModel) {
        dailyCrosswordProgressActivity.viewModel = dailyCrosswordProgressViewModel;
    }
}
