/*
 * Creates a ViewModel for Dagger. Each get() pulls a DailyGameRepository from repositoryProvider
 * and gives it to ViewModelModule.provideMainViewModel through the static provideMainViewModel.
 * The result is typed only as ViewModel, so callers needing the concrete class must cast it.
 */
package jp.co.bravenix.crossword.app.di;

import androidx.lifecycle.ViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import jp.co.bravenix.crossword.repository.DailyGameRepository;

public final class MainViewModelFactory implements Factory<ViewModel> {
  private final ViewModelModule module;

  private final Provider<DailyGameRepository> repositoryProvider;

  public MainViewModelFactory(
      ViewModelModule module, Provider<DailyGameRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public ViewModel get() {
    return provideMainViewModel(module, repositoryProvider.get());
  }

  public static MainViewModelFactory create(
      ViewModelModule module, Provider<DailyGameRepository> repositoryProvider) {
    return new MainViewModelFactory(module, repositoryProvider);
  }

  public static ViewModel provideMainViewModel(
      ViewModelModule instance, DailyGameRepository repository) {
    // If the module returns null, this throws a NullPointerException here, so the binding never
    // yields null.
    return Preconditions.checkNotNull(
        instance.provideMainViewModel(repository),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
