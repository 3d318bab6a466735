package jp.co.bravenix.crossword.app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.realm.Realm;

import javax.inject.Provider;

import jp.co.bravenix.crossword.puzzle.repository.GameInstanceStore;

/**
 * One link in the chain config, then u, then s, then GameInstanceStore; every get() resolves the
 * upstream providers again unless they cache.
 */
public final class LocalStoreFactory implements Factory<GameInstanceStore> {
  private final DataModule module;

  private final Provider<Realm> realmDaoProvider;

  public LocalStoreFactory(
      DataModule module, Provider<Realm> realmDaoProvider) {
    this.module = module;
    this.realmDaoProvider = realmDaoProvider;
  }

  @Override
  public GameInstanceStore get() {
    return provideLocalStore(module, realmDaoProvider.get());
  }

  public static LocalStoreFactory create(
      DataModule module, Provider<Realm> realmDaoProvider) {
    return new LocalStoreFactory(module, realmDaoProvider);
  }

  /**
   * A null from provideLocalStore is rejected with NullPointerException rather than passed on.
   */
  public static GameInstanceStore provideLocalStore(
      DataModule instance, Realm dao) {
    return Preconditions.checkNotNull(
        instance.provideDailyGameInstanceDao(dao),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
