/*
 * Sets the application's dispatchingAndroidInjector field. injectMembers pulls a fresh value from
 * the provider on each call, while the static injectAndroidInjector takes the value directly,
 * which is how the component uses it.
 */
package jp.co.bravenix.crossword.app;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class AppMembersInjector implements MembersInjector<DailyCrosswordApplication> {
    private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

    public AppMembersInjector(Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider) {
        this.androidInjectorProvider = androidInjectorProvider;
    }

    @Override
    public void injectMembers(DailyCrosswordApplication instance) {
        // The provider is read at injection time, not at construction.
        injectAndroidInjector(instance, androidInjectorProvider.get());
    }

    public static void injectAndroidInjector(DailyCrosswordApplication instance, DispatchingAndroidInjector<Object> androidInjector) {
        instance.dispatchingAndroidInjector = androidInjector;
    }
}
