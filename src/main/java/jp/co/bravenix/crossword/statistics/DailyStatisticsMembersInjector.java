/*
 * Injects a DailyCrosswordStatisticsViewModel into a DailyCrosswordStatisticsActivity.
 * injectMembers takes one value from the provider per call and writes it through the static
 * injectViewModel.
 */
package jp.co.bravenix.crossword.statistics;

import dagger.MembersInjector;

import jp.co.bravenix.crossword.daily.logic.DailyCrosswordStatisticsViewModel;

import javax.inject.Provider;

public final class DailyStatisticsMembersInjector implements MembersInjector<DailyCrosswordStatisticsActivity> {
  private final Provider<DailyCrosswordStatisticsViewModel> viewModelProvider;

  public DailyStatisticsMembersInjector(Provider<DailyCrosswordStatisticsViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  @Override
  public void injectMembers(DailyCrosswordStatisticsActivity instance) {
    injectViewModel(instance, viewModelProvider.get());
  }

  public static void injectViewModel(DailyCrosswordStatisticsActivity instance,
      DailyCrosswordStatisticsViewModel viewModel) {
    // This is a direct field assignment, so viewModel must not be private, and each injection
    // overwrites any earlier value.
    instance.viewModel = viewModel;
  }
}
