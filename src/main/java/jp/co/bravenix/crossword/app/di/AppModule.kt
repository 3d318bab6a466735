/*
 * Provides two app-wide singletons: a ViewModel factory backed by a map of providers keyed by
 * class, and a private SharedPreferences file.
 */
package jp.co.bravenix.crossword.app.di

import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import dagger.Module
import dagger.Provides
import javax.inject.Provider
import javax.inject.Singleton
import jp.co.bravenix.crossword.app.DailyCrosswordApplication

@Module
class AppModule {

    @Provides
    @Singleton
    fun provideViewModelFactory(providers: MutableMap<Class<out ViewModel>, Provider<ViewModel>>)
            : ViewModelProvider.Factory {
        return object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // The lookup needs an exact class match. A class with no entry makes
                // requireNotNull throw IllegalArgumentException. Each create calls Provider.get,
                // so whether a fresh instance comes back depends on how that provider is scoped.
                return requireNotNull(providers[modelClass]).get() as T
            }
        }
    }

    @Provides
    @Singleton
    fun provideSharedPreferences(dailyCrosswordApp: DailyCrosswordApplication) : SharedPreferences {
        // This "dailycrossword" file is the one PuzzleRepositoryImpl receives through DataModule.
        return dailyCrosswordApp.getSharedPreferences(
            "dailycrossword",
            Context.MODE_PRIVATE
        )
    }
}
