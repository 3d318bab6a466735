/*
 * Fills the ViewModel field of an existing DailyCrosswordMainActivity. injectMembers pulls one
 * DailyCrosswordMainViewModel from the provider and assigns it through the static injectViewModel.
 * The field stays unset until injectMembers runs.
 */
package jp.co.bravenix.crossword.daily.main;

import dagger.MembersInjector;

import jp.co.bravenix.crossword.daily.logic.DailyCrosswordMainViewModel;

import javax.inject.Provider;

public final class DailyMainMembersInjector implements MembersInjector<DailyCrosswordMainActivity> {
  private final Provider<DailyCrosswordMainViewModel> viewModelProvider;

  public DailyMainMembersInjector(Provider<DailyCrosswordMainViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  @Override
  public void injectMembers(DailyCrosswordMainActivity instance) {
    // Every call takes a new value from the provider, so injecting the same activity twice
    // replaces the earlier ViewModel reference.
    injectViewModel(instance, viewModelProvider.get());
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
