/*
 * Supplies the PuzzleSource binding. Each get() resolves DailyCrosswordApplication from its
 * provider and hands it to DataModule.provideAssetPuzzleSource through the static
 * provideLocalDataSource. No value is kept between calls, so any reuse depends on how callers
 * scope the provider.
 */
package jp.co.bravenix.crossword.app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import jp.co.bravenix.crossword.app.DailyCrosswordApplication;
import jp.co.bravenix.crossword.puzzle.repository.PuzzleSource;

public final class LocalDataSourceFactory implements Factory<PuzzleSource> {
  private final DataModule module;

  private final Provider<DailyCrosswordApplication> applicationProvider;

  public LocalDataSourceFactory(
      DataModule module, Provider<DailyCrosswordApplication> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public PuzzleSource get() {
    return provideLocalDataSource(module, applicationProvider.get());
  }

  public static LocalDataSourceFactory create(
      DataModule module, Provider<DailyCrosswordApplication> applicationProvider) {
    return new LocalDataSourceFactory(module, applicationProvider);
  }

  public static PuzzleSource provideLocalDataSource(
      DataModule instance, DailyCrosswordApplication application) {
    // A null PuzzleSource from the module fails fast with a NullPointerException instead of being
    // injected.
    return Preconditions.checkNotNull(
        instance.provideAssetPuzzleSource(application),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
