package jp.co.bravenix.crossword.app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import javax.inject.Provider;

/**
 * Each get() pulls a value from configurationProvider and hands it to the module, so the result
 * depends on what that provider returns per call.
 */
public final class RealmDaoFactory implements Factory<Realm> {
  private final DataModule module;

  private final Provider<RealmConfiguration> configurationProvider;

  public RealmDaoFactory(
      DataModule module, Provider<RealmConfiguration> configurationProvider) {
    this.module = module;
    this.configurationProvider = configurationProvider;
  }

  @Override
  public Realm get() {
    return provideRealmDao(module, configurationProvider.get());
  }

  public static RealmDaoFactory create(
      DataModule module, Provider<RealmConfiguration> configurationProvider) {
    return new RealmDaoFactory(module, configurationProvider);
  }

  /**
   * Throws NullPointerException if the module returns null, since this binding is not marked
   * nullable.
   */
  public static Realm provideRealmDao(
      DataModule instance, RealmConfiguration configuration) {
    return Preconditions.checkNotNull(
        instance.provideRealm(configuration),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
