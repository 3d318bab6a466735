/*
 * Declares a Dagger subcomponent and its factory, which inject DailyCrosswordGameActivity through
 * dagger.android.
 */
package jp.co.bravenix.crossword.daily.ui.challenge.factory

import dagger.Subcomponent
import dagger.android.AndroidInjector

import jp.co.bravenix.crossword.daily.ui.challenge.DailyCrosswordGameActivity

@Subcomponent
interface GameSubcomponent : AndroidInjector<DailyCrosswordGameActivity> {

    @Subcomponent.Factory
    interface GameSubcomponentFactory : AndroidInjector.Factory<DailyCrosswordGameActivity>

}
