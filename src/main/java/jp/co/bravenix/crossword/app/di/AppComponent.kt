/*
 * Declares the singleton-scoped Dagger component. Its builder takes the application instance, and
 * inject fills the application's @Inject fields.
 */
package jp.co.bravenix.crossword.app.di

import dagger.BindsInstance
import dagger.Component
import javax.inject.Singleton
import jp.co.bravenix.crossword.app.DailyCrosswordApplication

@Singleton
@Component
interface AppComponent {
    fun inject(app: DailyCrosswordApplication)

    @Component.Builder
    interface Builder {
        fun build(): AppComponent
        // Binds the given application as an injectable instance, which the modules' provider
        // methods receive as a parameter.
        @BindsInstance
        fun application(app: DailyCrosswordApplication): Builder
    }
}
