/*
 * Supplies a DailyCrosswordProgressViewModel by passing the current DailyCrosswordProgressActivity
 * and a ViewModelProvider.Factory to DailyCrosswordProgressModule.provideViewModel. The
 * constructor and create only keep the module and the two providers. Every get() call resolves
 * both providers again and asks the module for a view model. This class caches nothing, so whether
 * callers share one instance depends on the module and the providers.
 */
package jp.co.bravenix.crossword.daily.ui.progress.factory;

import androidx.lifecycle.ViewModelProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import jp.co.bravenix.crossword.daily.logic.DailyCrosswordProgressViewModel;
import jp.co.bravenix.crossword.daily.ui.progress.DailyCrosswordProgressActivity;

public final class DailyCrosswordProgressViewModelFactory implements Factory<DailyCrosswordProgressViewModel> {
    private final Provider<DailyCrosswordProgressActivity> activityProvider;
    private final Provider<ViewModelProvider.Factory> factoryProvider;
    private final DailyCrosswordProgressModule module;

    public DailyCrosswordProgressViewModelFactory(DailyCrosswordProgressModule dailyCrosswordProgressModule, Provider<DailyCrosswordProgressActivity> activityProvider, Provider<ViewModelProvider.Factory> factoryProvider) {
        this.module = dailyCrosswordProgressModule;
        this.activityProvider = activityProvider;
        this.factoryProvider = factoryProvider;
    }

    public static DailyCrosswordProgressViewModelFactory create(DailyCrosswordProgressModule dailyCrosswordProgressModule, Provider<DailyCrosswordProgressActivity> activityProvider, Provider<ViewModelProvider.Factory> factoryProvider) {
        return new DailyCrosswordProgressViewModelFactory(dailyCrosswordProgressModule, activityProvider, factoryProvider);
    }

    /**
     * Static entry point for callers that hold all three values. If provideViewModel returns null,
     * this throws a NullPointerException with the fixed message.
     */
    public static DailyCrosswordProgressViewModel provideDailyCrosswordProgressViewModel(DailyCrosswordProgressModule dailyCrosswordProgressModule, DailyCrosswordProgressActivity dailyCrosswordProgressActivity, ViewModelProvider.Factory factory) {
        return Preconditions.checkNotNull(dailyCrosswordProgressModule.provideViewModel(dailyCrosswordProgressActivity, factory), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override // javax.inject.Provider
    public DailyCrosswordProgressViewModel get() {
        // Java evaluates arguments left to right, so the activity provider is queried before the
        // factory provider.
        return provideDailyCrosswordProgressViewModel(this.module, this.activityProvider.get(), this.factoryProvider.get());
    }
}
