/*
 * Supplies a DailyCrosswordStatisticsViewModel by handing the current
 * DailyCrosswordStatisticsActivity and a ViewModelProvider.Factory to
 * StatisticsModule.provideStatisticsViewModel. The constructor and create only store the module
 * and the two providers. Nothing is resolved until get() runs, and each call pulls a fresh value
 * from each provider.
 */
package jp.co.bravenix.crossword.daily.statistics.factory;

import androidx.lifecycle.ViewModelProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import jp.co.bravenix.crossword.daily.logic.DailyCrosswordStatisticsViewModel;
import jp.co.bravenix.crossword.statistics.DailyCrosswordStatisticsActivity;

public final class DailyCrosswordStatisticsViewModelFactory implements Factory<DailyCrosswordStatisticsViewModel> {
    private final Provider<ViewModelProvider.Factory> factoryProvider;
    private final StatisticsModule module;
    private final Provider<DailyCrosswordStatisticsActivity> activityProvider;

    public DailyCrosswordStatisticsViewModelFactory(StatisticsModule statisticsModule, Provider<DailyCrosswordStatisticsActivity> activityProvider, Provider<ViewModelProvider.Factory> factoryProvider) {
        this.module = statisticsModule;
        this.activityProvider = activityProvider;
        this.factoryProvider = factoryProvider;
    }

    public static DailyCrosswordStatisticsViewModelFactory create(StatisticsModule statisticsModule, Provider<DailyCrosswordStatisticsActivity> activityProvider, Provider<ViewModelProvider.Factory> factoryProvider) {
        return new DailyCrosswordStatisticsViewModelFactory(statisticsModule, activityProvider, factoryProvider);
    }

    /**
     * Static, so a caller already holding the three objects can skip the providers. If the module
     * returns null, this throws a NullPointerException with the fixed message instead of returning
     * null.
     */
    public static DailyCrosswordStatisticsViewModel provideDailyCrosswordStatisticsViewModel(StatisticsModule statisticsModule, DailyCrosswordStatisticsActivity dailyCrosswordStatisticsActivity, ViewModelProvider.Factory factory) {
        return Preconditions.checkNotNull(statisticsModule.provideStatisticsViewModel(dailyCrosswordStatisticsActivity, factory), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override // javax.inject.Provider
    public DailyCrosswordStatisticsViewModel get() {
        // Java evaluates arguments left to right, so on every call the activity provider is
        // queried before the factory provider.
        return provideDailyCrosswordStatisticsViewModel(this.module, this.activityProvider.get(), this.factoryProvider.get());
    }
}
