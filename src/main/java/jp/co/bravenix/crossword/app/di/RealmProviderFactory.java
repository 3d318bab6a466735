package jp.co.bravenix.crossword.app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.realm.RealmConfiguration;

import javax.inject.Provider;

import jp.co.bravenix.crossword.app.DailyCrosswordApplication;

/**
 * Dagger factory with no caching of its own: every get() calls provideRealm again, so any scoping
 * has to come from whatever wraps this provider.
 */
public final class RealmProviderFactory implements Factory<RealmConfiguration> {
  private final DataModule module;

  private final Provider<DailyCrosswordApplication> configProvider;

  public RealmProviderFactory(
      DataModule module, Provider<DailyCrosswordApplication> configProvider) {
    this.module = module;
    this.configProvider = configProvider;
  }

  @Override
  public RealmConfiguration get() {
    return provideRealm(module, configProvider.get());
  }

  public static RealmProviderFactory create(
      DataModule module, Provider<DailyCrosswordApplication> configProvider) {
    return new RealmProviderFactory(module, configProvider);
  }

  /**
   * Static so the value can be built without a factory instance; a null from the module method
   * throws NullPointerException here instead of reaching consumers.
   */
  public static RealmConfiguration provideRealm(
      DataModule instance, DailyCrosswordApplication config) {
    return Preconditions.checkNotNull(
        instance.provideRealmConfiguration(config), "Cannot return null from a non-@Nullable @Provides method");
  }
}
