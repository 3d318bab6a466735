package jp.co.bravenix.crossword.app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import javax.inject.Provider;

/**
 * Each get() pulls a value from realmProvider and hands it to the module, so the result depends on
 * what that provider returns per call.
 */
public final class RealmDaoFactory implements Factory<Realm> {
  private final DataModule module;

  private final Provider<RealmConfiguration> realmProvider;

  public RealmDaoFactory(
      DataModule module, Provider<RealmConfiguration> realmProvider) {
    this.module = module;
    this.realmProvider = realmProvider;
  }

  @Override
  public Realm get() {
    return provideRealmDao(module, realmProvider.get());
  }

  public static RealmDaoFactory create(
      DataModule module, Provider<RealmConfiguration> realmProvider) {
    return new RealmDaoFactory(module, realmProvider);
  }

  /**
   * Throws NullPointerException if the module returns null, since this binding is not marked
   * nullable.
   */
  public static Realm provideRealmDao(
      DataModule instance, RealmConfiguration realm) {
    return Preconditions.checkNotNull(
        instance.provideRealm(realm),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
