package jp.co.bravenix.crossword.app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import jp.co.bravenix.crossword.app.DailyCrosswordApplication;
import jp.co.bravenix.crossword.puzzle.repository.PuzzleSource;

/**
 * This binding's module method is provideAssetPuzzleSource, not one named provideLocalDataSource;
 * searches and renames must use the module name.
 */
public final class LocalDataSourceFactory implements Factory<PuzzleSource> {
  private final DataModule module;

  private final Provider<DailyCrosswordApplication> configProvider;

  public LocalDataSourceFactory(
      DataModule module, Provider<DailyCrosswordApplication> configProvider) {
    this.module = module;
    this.configProvider = configProvider;
  }

  @Override
  public PuzzleSource get() {
    return provideLocalDataSource(module, configProvider.get());
  }

  public static LocalDataSourceFactory create(
      DataModule module, Provider<DailyCrosswordApplication> configProvider) {
    return new LocalDataSourceFactory(module, configProvider);
  }

  /**
   * The application instance is the only input; a null result from the module throws
   * NullPointerException.
   */
  public static PuzzleSource provideLocalDataSource(
      DataModule instance, DailyCrosswordApplication config) {
    return Preconditions.checkNotNull(
        instance.provideAssetPuzzleSource(config),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
