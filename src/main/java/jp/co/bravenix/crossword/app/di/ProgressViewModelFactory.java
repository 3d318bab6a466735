/*
 * Provides a ViewModel built by ViewModelModule.provideProgressViewModel from a
 * DailyGameRepository. get() resolves the repository from its provider on every call and routes
 * through the static provideProgressViewModel. Other generated code can also call that method
 * directly with a repository it has already resolved.
 */
package jp.co.bravenix.crossword.app.di;

import androidx.lifecycle.ViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import jp.co.bravenix.crossword.repository.DailyGameRepository;

public final class ProgressViewModelFactory implements Factory<ViewModel> {
  private final ViewModelModule module;

  private final Provider<DailyGameRepository> repositoryProvider;

  public ProgressViewModelFactory(
      ViewModelModule module, Provider<DailyGameRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public ViewModel get() {
    return provideProgressViewModel(module, repositoryProvider.get());
  }

  public static ProgressViewModelFactory create(
      ViewModelModule module, Provider<DailyGameRepository> repositoryProvider) {
    return new ProgressViewModelFactory(module, repositoryProvider);
  }

  public static ViewModel provideProgressViewModel(
      ViewModelModule instance, DailyGameRepository repository) {
    // If the module returns null, this throws a NullPointerException with the message below, so
    // injection sites never receive null.
    return Preconditions.checkNotNull(
        instance.provideProgressViewModel(repository),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
