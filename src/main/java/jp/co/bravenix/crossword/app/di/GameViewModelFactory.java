/*
 * Builds a ViewModel for Dagger on demand. Each get() resolves a PuzzleRepository and then a
 * DailyGameRepository from the two providers. It passes both, with the module, to the static
 * provideGameViewModel, which delegates to ViewModelModule.provideGameViewModel and rejects a null
 * result. Nothing is cached, so every get() asks both providers again and calls the module again.
 * create() and the constructor take the same three arguments.
 */
package jp.co.bravenix.crossword.app.di;

import androidx.lifecycle.ViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import jp.co.bravenix.crossword.repository.DailyGameRepository;
import jp.co.bravenix.crossword.repository.PuzzleRepository;

public final class GameViewModelFactory implements Factory<ViewModel> {
  private final ViewModelModule module;

  private final Provider<PuzzleRepository> preferencesRepositoryProvider;

  private final Provider<DailyGameRepository> repositoryProvider;

  public GameViewModelFactory(
      ViewModelModule module,
      Provider<PuzzleRepository> preferencesRepositoryProvider,
      Provider<DailyGameRepository> repositoryProvider) {
    this.module = module;
    this.preferencesRepositoryProvider = preferencesRepositoryProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public ViewModel get() {
    return provideGameViewModel(
        module, preferencesRepositoryProvider.get(), repositoryProvider.get());
  }

  public static GameViewModelFactory create(
      ViewModelModule module,
      Provider<PuzzleRepository> preferencesRepositoryProvider,
      Provider<DailyGameRepository> repositoryProvider) {
    return new GameViewModelFactory(
        module, preferencesRepositoryProvider, repositoryProvider);
  }

  public static ViewModel provideGameViewModel(
      ViewModelModule instance,
      PuzzleRepository preferencesRepository,
      DailyGameRepository repository) {
    // If the module returns null, this throws a NullPointerException carrying the message below,
    // so the binding never yields null to an injection site.
    return Preconditions.checkNotNull(
        instance.provideGameViewModel(preferencesRepository, repository),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
