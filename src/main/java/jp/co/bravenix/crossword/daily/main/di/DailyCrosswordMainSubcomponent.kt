/*
 * Declares the Dagger subcomponent and factory that AndroidInjection.inject uses to fill
 * DailyCrosswordMainActivity's injected fields.
 */
package jp.co.bravenix.crossword.daily.main.di

import dagger.Subcomponent
import dagger.android.AndroidInjector
import jp.co.bravenix.crossword.daily.main.DailyCrosswordMainActivity

@Subcomponent
interface DailyCrosswordMainSubcomponent : AndroidInjector<DailyCrosswordMainActivity> {

    @Subcomponent.Factory
    interface Factory : AndroidInjector.Factory<DailyCrosswordMainActivity>
}
