package jp.co.bravenix.crossword.statistics;

import dagger.MembersInjector;

import jp.co.bravenix.crossword.daily.logic.DailyCrosswordStatisticsViewModel;

public final class DailyStatisticsMembersInjector implements MembersInjector<DailyCrosswordStatisticsActivity> {
  @Override
  public void injectMembers(DailyCrosswordStatisticsActivity instance) {
    injectViewModel(instance, instance.viewModel);
  }

  /**
   * Assigns the field directly, so viewModel must stay non-private and visible within this
   * package.
   */
  public static void injectViewModel(DailyCrosswordStatisticsActivity instance,
      DailyCrosswordStatisticsViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
