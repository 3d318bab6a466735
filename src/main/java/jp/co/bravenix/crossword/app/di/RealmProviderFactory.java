/*
 * Turns the application object into a RealmConfiguration. get() resolves DailyCrosswordApplication
 * from applicationProvider and passes it, with the module, to the static
 * provideRealmConfiguration. That method calls DataModule.provideRealmConfiguration and checks the
 * result for null.
 */
package jp.co.bravenix.crossword.app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.realm.RealmConfiguration;

import javax.inject.Provider;

import jp.co.bravenix.crossword.app.DailyCrosswordApplication;

/**
 * Dagger factory with no caching of its own: every get() calls provideRealmConfiguration again, so
 * any scoping has to come from whatever wraps this provider.
 */
public final class RealmProviderFactory implements Factory<RealmConfiguration> {
  /**
   * The module whose provideRealmConfiguration does the actual building; it is fixed at
   * construction and shared by every get().
   */
  private final DataModule module;

  private final Provider<DailyCrosswordApplication> applicationProvider;

  public RealmProviderFactory(
      DataModule module, Provider<DailyCrosswordApplication> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public RealmConfiguration get() {
    return provideRealmConfiguration(module, applicationProvider.get());
  }

  public static RealmProviderFactory create(
      DataModule module, Provider<DailyCrosswordApplication> applicationProvider) {
    return new RealmProviderFactory(module, applicationProvider);
  }

  public static RealmConfiguration provideRealmConfiguration(
      DataModule instance, DailyCrosswordApplication application) {
    // A null configuration throws a NullPointerException here rather than being passed on to
    // anything that consumes it.
    return Preconditions.checkNotNull(
        instance.provideRealmConfiguration(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
