/*
 * Supplies a DailyCrosswordGameViewModel by passing the current DailyCrosswordGameActivity and a
 * ViewModelProvider.Factory to GameViewModelModule.provideGameViewModel. The constructor and
 * create only keep the module and the two providers. So each get() call resolves both providers
 * again and asks the module again.
 */
package jp.co.bravenix.crossword.daily.ui.challenge.factory;

import androidx.lifecycle.ViewModelProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import jp.co.bravenix.crossword.daily.logic.DailyCrosswordGameViewModel;
import jp.co.bravenix.crossword.daily.ui.challenge.DailyCrosswordGameActivity;

public final class DailyCrosswordGameViewModelFactory implements Factory<DailyCrosswordGameViewModel> {
    private final Provider<DailyCrosswordGameActivity> activityProvider;
    private final Provider<ViewModelProvider.Factory> factoryProvider;
    private final GameViewModelModule module;

    public DailyCrosswordGameViewModelFactory(GameViewModelModule gameViewModelModule, Provider<DailyCrosswordGameActivity> activityProvider, Provider<ViewModelProvider.Factory> factoryProvider) {
        this.module = gameViewModelModule;
        this.activityProvider = activityProvider;
        this.factoryProvider = factoryProvider;
    }

    public static DailyCrosswordGameViewModelFactory create(GameViewModelModule gameViewModelModule, Provider<DailyCrosswordGameActivity> activityProvider, Provider<ViewModelProvider.Factory> factoryProvider) {
        return new DailyCrosswordGameViewModelFactory(gameViewModelModule, activityProvider, factoryProvider);
    }

    /**
     * Static, so the module can be called with values already in hand. If provideGameViewModel
     * returns null, this throws a NullPointerException carrying the fixed message.
     */
    public static DailyCrosswordGameViewModel provideDailyCrosswordGameViewModel(GameViewModelModule gameViewModelModule, DailyCrosswordGameActivity dailyCrosswordGameActivity, ViewModelProvider.Factory factory) {
        return Preconditions.checkNotNull(gameViewModelModule.provideGameViewModel(dailyCrosswordGameActivity, factory), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override // javax.inject.Provider
    public DailyCrosswordGameViewModel get() {
        // Arguments are evaluated left to right, so each time the activity is obtained before the
        // factory.
        return provideDailyCrosswordGameViewModel(this.module, this.activityProvider.get(), this.factoryProvider.get());
    }
}
