package jp.co.bravenix.crossword.daily.ui.challenge;

import dagger.MembersInjector;

import jp.co.bravenix.crossword.daily.logic.DailyCrosswordGameViewModel;

public final class DailyCrosswordGameActivityInjector implements MembersInjector<DailyCrosswordGameActivity> {
    @Override
    public void injectMembers(DailyCrosswordGameActivity instance) {
        injectViewModel(instance, instance.gameViewModel);
    }

    /**
     * Assigns gameViewModel directly, so that field must stay non-private and reachable from this
     * package.
     */
    public static void injectViewModel(DailyCrosswordGameActivity dailyCrosswordGameActivity, DailyCrosswordGameViewModel dailyCrosswordGameViewModel) {
        dailyCrosswordGameActivity.gameViewModel = dailyCrosswordGameViewModel;
    }
}
