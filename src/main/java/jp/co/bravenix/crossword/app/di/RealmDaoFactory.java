package jp.co.bravenix.crossword.app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.realm.s;
import io.realm.u;

import javax.inject.Provider;

/**
 * Each get() pulls a value from realmProvider and hands it to the module, so the result depends on
 * what that provider returns per call.
 */
public final class RealmDaoFactory implements Factory<s> {
  private final DataModule module;

  private final Provider<u> realmProvider;

  public RealmDaoFactory(
      DataModule module, Provider<u> realmProvider) {
    this.module = module;
    this.realmProvider = realmProvider;
  }

  @Override
  public s get() {
    return provideRealmDao(module, realmProvider.get());
  }

  public static RealmDaoFactory create(
      DataModule module, Provider<u> realmProvider) {
    return new RealmDaoFactory(module, realmProvider);
  }

  /**
   * Throws NullPointerException if the module returns null, since this binding is not marked
   * nullable.
   */
  public static s provideRealmDao(
      DataModule instance, u realm) {
    return Preconditions.checkNotNull(
        instance.provideRealmDao(realm),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
