/*
 * Yields the DailyGameRepository by resolving a GameInstanceStore from localStoreProvider and
 * handing it to DataModule.provideGameInstanceRepository through the static provideRepository.
 * Because the store is resolved on every get(), any providers behind localStoreProvider run again
 * each time unless they cache.
 */
package jp.co.bravenix.crossword.app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import jp.co.bravenix.crossword.puzzle.repository.GameInstanceStore;
import jp.co.bravenix.crossword.repository.DailyGameRepository;

public final class RepositoryFactory implements Factory<DailyGameRepository> {
  private final DataModule module;

  private final Provider<GameInstanceStore> localStoreProvider;

  public RepositoryFactory(
      DataModule module, Provider<GameInstanceStore> localStoreProvider) {
    this.module = module;
    this.localStoreProvider = localStoreProvider;
  }

  @Override
  public DailyGameRepository get() {
    return provideRepository(module, localStoreProvider.get());
  }

  public static RepositoryFactory create(
      DataModule module, Provider<GameInstanceStore> localStoreProvider) {
    return new RepositoryFactory(module, localStoreProvider);
  }

  public static DailyGameRepository provideRepository(
      DataModule instance, GameInstanceStore localStore) {
    // If the module returns null, this raises a NullPointerException with the message below.
    return Preconditions.checkNotNull(
        instance.provideGameInstanceRepository(localStore),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
