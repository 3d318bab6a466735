/*
 * Produces the GameInstanceStore by taking a Realm from realmProvider and passing it to
 * DataModule.provideDailyGameInstanceDao via the static provideLocalStore. Both get() and other
 * generated code can call provideLocalStore directly.
 */
package jp.co.bravenix.crossword.app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.realm.Realm;

import javax.inject.Provider;

import jp.co.bravenix.crossword.puzzle.repository.GameInstanceStore;

/**
 * One link in the chain application, then RealmConfiguration, then Realm, then GameInstanceStore;
 * every get() resolves the upstream providers again unless they cache.
 */
public final class LocalStoreFactory implements Factory<GameInstanceStore> {
  private final DataModule module;

  private final Provider<Realm> realmProvider;

  public LocalStoreFactory(
      DataModule module, Provider<Realm> realmProvider) {
    this.module = module;
    this.realmProvider = realmProvider;
  }

  @Override
  public GameInstanceStore get() {
    // The Realm is fetched before the module call, so if realmProvider.get() throws, the exception
    // propagates from get() and the module is never called.
    return provideLocalStore(module, realmProvider.get());
  }

  public static LocalStoreFactory create(
      DataModule module, Provider<Realm> realmProvider) {
    return new LocalStoreFactory(module, realmProvider);
  }

  public static GameInstanceStore provideLocalStore(
      DataModule instance, Realm realm) {
    // If the module returns null, this becomes a NullPointerException with the message below.
    return Preconditions.checkNotNull(
        instance.provideDailyGameInstanceDao(realm),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
