/*
 * Supplies SharedPreferences: each get() asks the application provider for the application and
 * passes it to AppModule.provideSharedPreferences, and a null result from the module throws.
 * Nothing is cached here, so the component wraps this factory in DoubleCheck to share one
 * instance.
 */
package jp.co.bravenix.crossword.app.di;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import jp.co.bravenix.crossword.app.DailyCrosswordApplication;

public final class SharedPreferencesFactory implements Factory<SharedPreferences> {
    private final AppModule module;

    private final Provider<DailyCrosswordApplication> applicationProvider;

    public SharedPreferencesFactory(AppModule module, Provider<DailyCrosswordApplication> applicationProvider) {
        this.module = module;
        this.applicationProvider = applicationProvider;
    }

    public static SharedPreferencesFactory create(AppModule module, Provider<DailyCrosswordApplication> applicationProvider) {
        return new SharedPreferencesFactory(module, applicationProvider);
    }

    /**
     * A static entry point that works without a factory instance; get() goes through it, so both
     * paths apply the same null check.
     */
    public static SharedPreferences provideSharedPreferences(AppModule instance, DailyCrosswordApplication application) {
        SharedPreferences preferences = instance.provideSharedPreferences(application);
        Preconditions.checkNotNull(preferences, "Cannot return null from a non-@Nullable @Provides method");
        return preferences;
    }

    @Override
    public SharedPreferences get() {
        return provideSharedPreferences(this.module, this.applicationProvider.get());
    }
}
