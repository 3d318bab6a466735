/*
 * Builds the PuzzleRepository binding from two inputs. Each get() resolves the PuzzleSource first
 * and the SharedPreferences second. The static providePreferencesRepository then forwards both to
 * DataModule.providePuzzleRepository and rejects a null result. The factory holds only the module
 * and the two providers, so every get() resolves both inputs again and calls the module again,
 * unless the providers themselves reuse values.
 */
package jp.co.bravenix.crossword.app.di;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import jp.co.bravenix.crossword.puzzle.repository.PuzzleSource;
import jp.co.bravenix.crossword.repository.PuzzleRepository;

public final class PreferencesRepositoryFactory implements Factory<PuzzleRepository> {
  private final DataModule module;

  private final Provider<PuzzleSource> localDataSourceProvider;

  private final Provider<SharedPreferences> preferencesProvider;

  public PreferencesRepositoryFactory(
      DataModule module,
      Provider<PuzzleSource> localDataSourceProvider,
      Provider<SharedPreferences> preferencesProvider) {
    this.module = module;
    this.localDataSourceProvider = localDataSourceProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public PuzzleRepository get() {
    // Argument order follows the static method's parameter list: localDataSource comes before
    // preferences.
    return providePreferencesRepository(
        module, localDataSourceProvider.get(), preferencesProvider.get());
  }

  public static PreferencesRepositoryFactory create(
      DataModule module,
      Provider<PuzzleSource> localDataSourceProvider,
      Provider<SharedPreferences> preferencesProvider) {
    return new PreferencesRepositoryFactory(module, localDataSourceProvider, preferencesProvider);
  }

  public static PuzzleRepository providePreferencesRepository(
      DataModule instance, PuzzleSource localDataSource, SharedPreferences preferences) {
    return Preconditions.checkNotNull(
        instance.providePuzzleRepository(localDataSource, preferences),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
