package jp.co.bravenix.crossword.daily.main;

import dagger.MembersInjector;

import jp.co.bravenix.crossword.daily.logic.DailyCrosswordMainViewModel;

public final class DailyMainMembersInjector implements MembersInjector<DailyCrosswordMainActivity> {
  @Override
  public void injectMembers(DailyCrosswordMainActivity instance) {
    injectViewModel(instance, instance.dailyCrosswordMainViewModel);
  }

  /**
   * Writes the field directly, so dailyCrosswordMainViewModel must stay non-private and reachable from this
   * package.
   */
  public static void injectViewModel(
      DailyCrosswordMainActivity instance, DailyCrosswordMainViewModel mainViewModel) {
    instance.dailyCrosswordMainViewModel = mainViewModel;
  }
}
