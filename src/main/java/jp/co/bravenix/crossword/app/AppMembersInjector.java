package jp.co.bravenix.crossword.app;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

public final class AppMembersInjector implements MembersInjector<DailyCrosswordApplication> {
    @Override
    public void injectMembers(DailyCrosswordApplication instance) {
        injectAndroidInjector(instance, instance.dispatchingAndroidInjector);
    }

    public static void injectAndroidInjector(DailyCrosswordApplication instance, DispatchingAndroidInjector<Object> androidInjector) {
        // Assigns the field directly, so it must stay visible within this package.
        instance.dispatchingAndroidInjector = androidInjector;
    }
}
