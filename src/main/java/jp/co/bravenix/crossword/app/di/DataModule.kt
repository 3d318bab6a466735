/*
 * Wires up storage. A Realm configuration leads to a Realm, which leads to a GameInstanceStore and
 * then a DailyGameRepository. An asset-backed PuzzleSource and the shared preferences lead to a
 * PuzzleRepository. Each provider is a singleton, so provideRealm runs at most once per component.
 * When it runs, it sets the default Realm configuration and writes six fixed GameInstance rows in
 * one transaction before handing the Realm on.
 */
package jp.co.bravenix.crossword.app.di

import android.content.SharedPreferences
import dagger.Module
import dagger.Provides
import io.realm.Realm
import io.realm.RealmConfiguration
import io.realm.RealmList
import java.util.Calendar
import javax.inject.Singleton
import jp.co.bravenix.crossword.app.DailyCrosswordApplication
import jp.co.bravenix.crossword.model.GameInstance
import jp.co.bravenix.crossword.repository.DailyGameRepository
import jp.co.bravenix.crossword.repository.DailyGameRepositoryImpl
import jp.co.bravenix.crossword.repository.PuzzleRepository
import jp.co.bravenix.crossword.repository.PuzzleRepositoryImpl
import jp.co.bravenix.crossword.puzzle.repository.AssetPuzzleSource
import jp.co.bravenix.crossword.puzzle.repository.GameInstanceStore
import jp.co.bravenix.crossword.puzzle.repository.PuzzleSource
import jp.co.bravenix.crossword.puzzle.repository.RealmGameInstanceStore

@Module
class DataModule {

    /* DAOs */
    @Singleton
    @Provides
    fun provideRealmConfiguration(crosswordApp: DailyCrosswordApplication): RealmConfiguration {
        // Realm.init has to run before a RealmConfiguration is built or any Realm is opened. Doing
        // it here ties initialisation to the first request for the configuration.
        Realm.init(crosswordApp)
        // deleteRealmIfMigrationNeeded wipes the stored file when the schema changes, rather than
        // migrating it, so saved games are lost on any model change.
        return RealmConfiguration.Builder()
            .name("daily_crossword")
            .deleteRealmIfMigrationNeeded()
            .build()
    }

    @Singleton
    @Provides
    fun provideAssetPuzzleSource(crosswordApp: DailyCrosswordApplication): PuzzleSource {
        return AssetPuzzleSource(crosswordApp.assets)
    }

    @Singleton
    @Provides
    fun provideRealm(configuration: RealmConfiguration) : Realm {
        // Setting the default first makes getDefaultInstance open the "daily_crossword" file
        // configured above.
        Realm.setDefaultConfiguration(configuration)
        // A Realm instance is confined to the thread that opened it. This singleton therefore
        // belongs to whichever thread first resolves it.
        val realm = Realm.getDefaultInstance()
        realm.beginTransaction()

        // Populate the database with fake game instance data.
        val boardState = arrayOf(0,1,2,3,4,5,6,7,8)

        // Calendar months start at zero, so 10 is the eleventh month. set(year, month, day) leaves
        // the hour, minute and second at the current clock time, so the stored time of day varies
        // from launch to launch.
        run {
            val cal = Calendar.getInstance()
            cal.set(2019, 10, 4)
            val time = cal.time
            // Across the six rows the first argument runs 0 to 5. The second runs 1 to 4 and then
            // 1 to 2, and the other arguments are the same in every row.
            realm.insertOrUpdate(
                GameInstance(
                    0,
                    1,
                    RealmList(*boardState),
                    23,
                    true,
                    time,
                    532,
                    3
                )
            )
        }
        run {
            val cal = Calendar.getInstance()
            cal.set(2019, 10, 5)
            val time = cal.time
            realm.insertOrUpdate(
                GameInstance(
                    1,
                    2,
                    RealmList(*boardState),
                    23,
                    true,
                    time,
                    532,
                    3
                )
            )
        }
        run {
            val cal = Calendar.getInstance()
            cal.set(2019, 10, 6)
            val time = cal.time
            realm.insertOrUpdate(
                GameInstance(
                    2,
                    3,
                    RealmList(*boardState),
                    23,
                    true,
                    time,
                    532,
                    3
                )
            )
        }
        run {
            val cal = Calendar.getInstance()
            cal.set(2019, 10, 7)
            val time = cal.time
            realm.insertOrUpdate(
                GameInstance(
                    3,
                    4,
                    RealmList(*boardState),
                    23,
                    true,
                    time,
                    532,
                    3
                )
            )
        }

        run {
            val cal = Calendar.getInstance()
            cal.set(2019, 10, 8)
            val time = cal.time
            realm.insertOrUpdate(
                GameInstance(
                    4,
                    1,
                    RealmList(*boardState),
                    23,
                    true,
                    time,
                    532,
                    3
                )
            )
        }
        run {
            val cal = Calendar.getInstance()
            cal.set(2019, 10, 9)
            val time = cal.time
            realm.insertOrUpdate(
                GameInstance(
                    5,
                    2,
                    RealmList(*boardState),
                    23,
                    true,
                    time,
                    532,
                    3
                )
            )
        }

        // Commits all six rows at once. Readers see either none of them or all of them.
        realm.commitTransaction()
        return realm
    }

    @Singleton
    @Provides
    fun provideDailyGameInstanceDao(db: Realm) : GameInstanceStore {
        // The store and the repository below share this one singleton Realm.
        return RealmGameInstanceStore(db)
    }

    /* Repositories */
    @Singleton
    @Provides
    fun provideGameInstanceRepository(dailyGameInstanceDao: GameInstanceStore): DailyGameRepository {
        // The repository gets the store through its GameInstanceStore interface, not the Realm
        // class.
        return DailyGameRepositoryImpl(dailyGameInstanceDao)
    }

    @Singleton
    @Provides
    fun providePuzzleRepository(puzzleDao: PuzzleSource, sharedPreferences: SharedPreferences) : PuzzleRepository {
        // Combines the asset puzzle source with the "dailycrossword" preferences from AppModule.
        return PuzzleRepositoryImpl(puzzleDao, sharedPreferences)
    }
}
