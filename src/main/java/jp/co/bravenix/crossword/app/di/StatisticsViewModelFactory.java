/*
 * Creates a ViewModel by passing a DailyGameRepository to
 * ViewModelModule.provideStatisticsViewModel. get() resolves the repository from
 * repositoryProvider on every call and goes through the static provideStatisticsViewModel. The
 * result is typed as plain ViewModel.
 */
package jp.co.bravenix.crossword.app.di;

import androidx.lifecycle.ViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import jp.co.bravenix.crossword.repository.DailyGameRepository;

public final class StatisticsViewModelFactory implements Factory<ViewModel> {
  private final ViewModelModule module;

  private final Provider<DailyGameRepository> repositoryProvider;

  public StatisticsViewModelFactory(
      ViewModelModule module, Provider<DailyGameRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public ViewModel get() {
    return provideStatisticsViewModel(module, repositoryProvider.get());
  }

  public static StatisticsViewModelFactory create(
      ViewModelModule module, Provider<DailyGameRepository> repositoryProvider) {
    return new StatisticsViewModelFactory(module, repositoryProvider);
  }

  public static ViewModel provideStatisticsViewModel(
      ViewModelModule instance, DailyGameRepository repository) {
    // If the module returns null, this throws a NullPointerException with the message below, so
    // the binding cannot supply null.
    return Preconditions.checkNotNull(
        instance.provideStatisticsViewModel(repository),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
