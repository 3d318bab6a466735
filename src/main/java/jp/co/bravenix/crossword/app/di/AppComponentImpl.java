/*
 * Wires the crossword app's object graph. A builder takes the application instance, and initialize
 * derives chains of providers from it: Realm configuration, Realm, local store and repository,
 * plus puzzle source, shared preferences and preferences repository, each wrapped in DoubleCheck
 * so it is created once per component. Four view-model providers are collected into a class-keyed
 * map that feeds one shared ViewModelProvider.Factory. Each of four activity types has a
 * subcomponent factory, registered in the injector map given to DispatchingAndroidInjector, and
 * each subcomponent combines its activity with the shared factory to inject a view model into that
 * activity.
 */
package jp.co.bravenix.crossword.app.di;

import android.content.SharedPreferences;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapBuilder;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

import jp.co.bravenix.crossword.app.AppMembersInjector;
import jp.co.bravenix.crossword.app.DailyCrosswordApplication;
import jp.co.bravenix.crossword.repository.DailyGameRepository;
import jp.co.bravenix.crossword.repository.PuzzleRepository;
import jp.co.bravenix.crossword.puzzle.repository.GameInstanceStore;
import jp.co.bravenix.crossword.puzzle.repository.PuzzleSource;
import jp.co.bravenix.crossword.daily.main.DailyCrosswordMainActivity;
import jp.co.bravenix.crossword.daily.main.DailyMainMembersInjector;
import jp.co.bravenix.crossword.daily.main.di.DailyCrosswordMainModule;
import jp.co.bravenix.crossword.daily.main.di.DailyCrosswordMainSubcomponent;
import jp.co.bravenix.crossword.daily.main.di.DailyMainViewModelFactory;
import jp.co.bravenix.crossword.statistics.DailyCrosswordStatisticsActivity;
import jp.co.bravenix.crossword.statistics.DailyStatisticsMembersInjector;
import jp.co.bravenix.crossword.daily.statistics.factory.DailyCrosswordStatisticsViewModelFactory;
import jp.co.bravenix.crossword.daily.statistics.factory.StatisticsModule;
import jp.co.bravenix.crossword.daily.statistics.factory.StatisticsSubcomponent;
import jp.co.bravenix.crossword.daily.logic.DailyCrosswordGameViewModel;
import jp.co.bravenix.crossword.daily.logic.DailyCrosswordMainViewModel;
import jp.co.bravenix.crossword.daily.logic.DailyCrosswordProgressViewModel;
import jp.co.bravenix.crossword.daily.logic.DailyCrosswordStatisticsViewModel;
import jp.co.bravenix.crossword.daily.ui.challenge.DailyCrosswordGameActivity;
import jp.co.bravenix.crossword.daily.ui.challenge.DailyCrosswordGameActivityInjector;
import jp.co.bravenix.crossword.daily.ui.challenge.factory.DailyCrosswordGameViewModelFactory;
import jp.co.bravenix.crossword.daily.ui.challenge.factory.GameSubcomponent;
import jp.co.bravenix.crossword.daily.ui.challenge.factory.GameViewModelModule;
import jp.co.bravenix.crossword.daily.ui.progress.DailyCrosswordProgressActivity;
import jp.co.bravenix.crossword.daily.ui.progress.DailyCrosswordProgressActivityInjector;
import jp.co.bravenix.crossword.daily.ui.progress.factory.DailyCrosswordProgressModule;
import jp.co.bravenix.crossword.daily.ui.progress.factory.DailyCrosswordProgressSubcomponent;
import jp.co.bravenix.crossword.daily.ui.progress.factory.DailyCrosswordProgressViewModelFactory;

public final class AppComponentImpl implements AppComponent {
    /**
     * InstanceFactory over the builder's application; it is the root that every data and
     * preferences provider in initialize reads from.
     */
    private Provider<DailyCrosswordApplication> application;
    private Provider<StatisticsSubcomponent.Factory> statisticsSubcomponentBuilder;
    private Provider<DailyCrosswordMainSubcomponent.Factory> mainSubcomponentBuilder;
    private Provider<GameSubcomponent.GameSubcomponentFactory> gameSubcomponentBuilder;
    private Provider<DailyCrosswordProgressSubcomponent.Factory> progressSubcomponentBuilder;
    /**
     * This field and the next three, up to repositoryProvider, are assigned inside one nested
     * expression in initialize, innermost first.
     */
    private Provider<RealmConfiguration> realmConfiguration;
    private Provider<Realm> realmProvider;
    private Provider<GameInstanceStore> dataSourceProvider;
    private Provider<DailyGameRepository> repositoryProvider;
    /**
     * The four view-model providers are not wrapped in DoubleCheck here; they are keyed by
     * view-model class in viewModelProviders.
     */
    private Provider<ViewModel> mainViewModelProvider;
    private Provider<PuzzleSource> localDataProvider;
    private Provider<SharedPreferences> sharedPreferencesProvider;
    private Provider<PuzzleRepository> preferencesRepositoryProvider;
    private Provider<ViewModel> gameViewModelProvider;
    private Provider<ViewModel> progressViewModelProvider;
    private Provider<ViewModel> statisticsViewModelProvider;
    private Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> viewModelProviders;
    /**
     * The single DoubleCheck-wrapped factory that all four subcomponents reach through
     * AppComponentImpl.this.
     */
    private Provider<ViewModelProvider.Factory> viewModelFactory;

    /**
     * Builds a new DispatchingAndroidInjector on every call from the activity map and an empty
     * second map; injectApplication is its only caller in this class.
     */
    private DispatchingAndroidInjector<Object> androidInjector() {
        return DispatchingAndroidInjector_Factory.newInstance(activityInjectorMap(), Collections.emptyMap());
    }

    /**
     * Maps each activity class to its subcomponent factory provider; the raw Provider casts let
     * the typed providers fit the wildcard value type, and the size hint 4 matches the four puts.
     * It reads fields set by initialize, which has already run because only inject reaches this
     * method.
     */
    private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> activityInjectorMap() {
        int expectedSize = 4;
        MapBuilder<Class<?>, Provider<AndroidInjector.Factory<?>>> builder = MapBuilder.newMapBuilder(expectedSize);

        builder.put(DailyCrosswordMainActivity.class, (Provider) mainSubcomponentBuilder);
        builder.put(DailyCrosswordGameActivity.class, (Provider) gameSubcomponentBuilder);
        builder.put(DailyCrosswordProgressActivity.class, (Provider) progressSubcomponentBuilder);
        builder.put(DailyCrosswordStatisticsActivity.class, (Provider) statisticsSubcomponentBuilder);
        return builder.build();
    }

    /**
     * All wiring happens in initialize during construction; the constructor is private, so
     * instances come only through builder().
     */
    private AppComponentImpl(AppModule appModule, ViewModelModule viewModelModule, DataModule dataModule, DailyCrosswordApplication applicationParam) {
        initialize(appModule, viewModelModule, dataModule, applicationParam);
    }

    public static Builder builder() {
        return new AppComponentBuilderImpl();
    }

    /**
     * Each call replaces the application's injector with a newly built one; the instance is
     * returned for chaining.
     */
    private DailyCrosswordApplication injectApplication(DailyCrosswordApplication instance) {
        AppMembersInjector.injectAndroidInjector(instance, androidInjector());
        return instance;
    }

    private void initialize(AppModule appModule, ViewModelModule viewModelModule, DataModule dataModule, DailyCrosswordApplication applicationParam) {
        // Each subcomponent factory provider returns a new builder object on every get(); the
        // builder classes have no fields, so nothing is lost by not sharing them.
        this.mainSubcomponentBuilder = new Provider<DailyCrosswordMainSubcomponent.Factory>() {
            @Override
            public DailyCrosswordMainSubcomponent.Factory get() {
                return new MainSubcomponentBuilder();
            }
        };
        this.gameSubcomponentBuilder = new Provider<GameSubcomponent.GameSubcomponentFactory>() {
            @Override
            public GameSubcomponent.GameSubcomponentFactory get() {
                return new GameSubcomponentBuilder();
            }
        };
        this.progressSubcomponentBuilder = new Provider<DailyCrosswordProgressSubcomponent.Factory>() {
            @Override
            public DailyCrosswordProgressSubcomponent.Factory get() {
                return new ProgressSubcomponentBuilder();
            }
        };
        this.statisticsSubcomponentBuilder = new Provider<StatisticsSubcomponent.Factory>(){
            @Override
            public StatisticsSubcomponent.Factory get(){
                return new StatisticsSubcomponentBuilder();
            }
        };
        // The nested assignments build the chain innermost first: application, realmConfiguration,
        // realmProvider, dataSourceProvider, repositoryProvider. The Realm configuration, Realm,
        // store and repository are each created once and shared. This statement must come first:
        // the next two lines read application and the game, progress and statistics providers read
        // repositoryProvider, and run earlier they would get null.
        this.mainViewModelProvider= MainViewModelFactory.create(viewModelModule, repositoryProvider = DoubleCheck.provider(RepositoryFactory.create(dataModule,
                dataSourceProvider= DoubleCheck.provider(LocalStoreFactory.create(dataModule,
                        realmProvider=DoubleCheck.provider(RealmDaoFactory.create(dataModule,
                                realmConfiguration = DoubleCheck.provider(RealmProviderFactory.create(dataModule, application = InstanceFactory.create(applicationParam))))))))));
        // Reuses the application provider assigned in the nested expression above.
        this.localDataProvider = DoubleCheck.provider(LocalDataSourceFactory.create(dataModule, this.application));
        this.sharedPreferencesProvider = DoubleCheck.provider(SharedPreferencesFactory.create(appModule, this.application));

        // The game view model gets two repositories: preferencesRepositoryProvider, built from the
        // puzzle source and shared preferences, and the shared repositoryProvider.
        this.gameViewModelProvider = GameViewModelFactory.create(viewModelModule, preferencesRepositoryProvider = DoubleCheck.provider(PreferencesRepositoryFactory.create(dataModule,
                this.localDataProvider, this.sharedPreferencesProvider)), this.repositoryProvider);
        // Progress and statistics view models depend only on the shared repository.
        this.progressViewModelProvider = ProgressViewModelFactory.create(viewModelModule, this.repositoryProvider);
        this.statisticsViewModelProvider = StatisticsViewModelFactory.create(viewModelModule, this.repositoryProvider);

        int expectedSize = 4;
        // The map holds providers, not instances, so no view model is created while the map is
        // built; the size hint 4 matches the four puts below.
        MapProviderFactory.Builder<Class<? extends ViewModel>, ViewModel> builder = MapProviderFactory.builder(expectedSize);
        builder.put(DailyCrosswordMainViewModel.class, this.mainViewModelProvider);
        builder.put(DailyCrosswordGameViewModel.class, this.gameViewModelProvider);
        builder.put(DailyCrosswordProgressViewModel.class, this.progressViewModelProvider);
        builder.put(DailyCrosswordStatisticsViewModel.class, this.statisticsViewModelProvider);

        this.viewModelProviders = builder.build();
        // Built last because it consumes viewModelProviders; DoubleCheck keeps one factory
        // instance for every subcomponent.
        this.viewModelFactory = DoubleCheck.provider(ViewModelFactoryProvider.create(appModule, this.viewModelProviders));
    }

    @Override
    public void inject(DailyCrosswordApplication instance) {
        // Only the android injector is set on the application here; no other application fields
        // are injected.
        injectApplication(instance);
    }

    private final class MainSubcomponentBuilder implements DailyCrosswordMainSubcomponent.Factory {
        @Override
        public DailyCrosswordMainSubcomponent create(DailyCrosswordMainActivity activity) {
            // A null activity fails here before any subcomponent or module is built; otherwise
            // each activity gets a fresh subcomponent with a new module.
            Preconditions.checkNotNull(activity);
            return new MainSubcomponentImpl(new DailyCrosswordMainModule(), activity);
        }
    }
    private final class StatisticsSubcomponentBuilder implements StatisticsSubcomponent.Factory {
        @Override
        public StatisticsSubcomponent create(DailyCrosswordStatisticsActivity activity) {
            Preconditions.checkNotNull(activity);
            return new StatisticsSubcomponentImpl(new StatisticsModule(), activity);
        }
    }


    /**
     * Per-activity scope: its view-model provider is DoubleCheck-wrapped, so repeated injection
     * through the same subcomponent yields the same view model, while a new subcomponent yields a
     * new one.
     */
    private final class StatisticsSubcomponentImpl implements StatisticsSubcomponent {
        private Provider<DailyCrosswordStatisticsActivity> activityProvider;
        private Provider<DailyCrosswordStatisticsViewModel> statisticsProvider;

        private DailyCrosswordStatisticsActivity injectStatistics(DailyCrosswordStatisticsActivity instance) {
            // The view model is fetched from the provider on first injection and assigned through
            // DailyStatisticsMembersInjector.
            DailyStatisticsMembersInjector.injectViewModel(instance, this.statisticsProvider.get());
            return instance;
        }
        private StatisticsSubcomponentImpl(StatisticsModule statisticsModule, DailyCrosswordStatisticsActivity activityParam) {
            initialize(statisticsModule, activityParam);
        }
        private void initialize(StatisticsModule statisticsModule, DailyCrosswordStatisticsActivity activityParam) {
            // The activity provider is assigned in the same expression that passes it on; the
            // module factory combines the activity with the app-wide viewModelFactory.
            this.statisticsProvider = DoubleCheck.provider(DailyCrosswordStatisticsViewModelFactory.create(statisticsModule, this.activityProvider = InstanceFactory.create(activityParam), AppComponentImpl.this.viewModelFactory));
        }

        @Override
        public void inject(DailyCrosswordStatisticsActivity instance) {
            injectStatistics(instance);
        }
    }
    /**
     * Same structure as the statistics subcomponent, for the main activity: one view model per
     * subcomponent, built from the activity and the shared factory.
     */
    private final class MainSubcomponentImpl implements DailyCrosswordMainSubcomponent {
        private Provider<DailyCrosswordMainActivity> activityProvider;
        private Provider<DailyCrosswordMainViewModel> viewModelProvider;

        private DailyCrosswordMainActivity injectMainActivity(DailyCrosswordMainActivity instance) {
            DailyMainMembersInjector.injectViewModel(instance, this.viewModelProvider.get());
            return instance;
        }

        private MainSubcomponentImpl(DailyCrosswordMainModule dailyCrosswordMainModule, DailyCrosswordMainActivity activityParam) {
            initialize(dailyCrosswordMainModule, activityParam);
        }

        private void initialize(DailyCrosswordMainModule dailyCrosswordMainModule, DailyCrosswordMainActivity activityParam) {
            // The view model is created lazily by DoubleCheck on the first injectMainActivity
            // call, not here.
            this.viewModelProvider = DoubleCheck.provider(DailyMainViewModelFactory.create(dailyCrosswordMainModule, this.activityProvider = InstanceFactory.create(activityParam), AppComponentImpl.this.viewModelFactory));
        }

        @Override
        public void inject(DailyCrosswordMainActivity instance) {
            injectMainActivity(instance);
        }
    }

    private final class ProgressSubcomponentBuilder implements DailyCrosswordProgressSubcomponent.Factory {
        @Override
        public DailyCrosswordProgressSubcomponent create(DailyCrosswordProgressActivity activity) {
            Preconditions.checkNotNull(activity);
            return new ProgressSubcomponentImpl(new DailyCrosswordProgressModule(), activity);
        }
    }

    /**
     * Same per-activity pattern for the progress activity, injecting through
     * DailyCrosswordProgressActivityInjector.
     */
    private final class ProgressSubcomponentImpl implements DailyCrosswordProgressSubcomponent {
        private Provider<DailyCrosswordProgressActivity> activityProvider;
        private Provider<DailyCrosswordProgressViewModel> viewModelProvider;

        private DailyCrosswordProgressActivity injectProgressActivity(DailyCrosswordProgressActivity instance) {
            DailyCrosswordProgressActivityInjector.injectViewModel(instance, this.viewModelProvider.get());
            return instance;
        }

        private ProgressSubcomponentImpl(DailyCrosswordProgressModule dailyCrosswordProgressModule, DailyCrosswordProgressActivity activityParam) {
            initialize(dailyCrosswordProgressModule, activityParam);
        }

        private void initialize(DailyCrosswordProgressModule dailyCrosswordProgressModule, DailyCrosswordProgressActivity activityParam) {
            this.viewModelProvider = DoubleCheck.provider(DailyCrosswordProgressViewModelFactory.create(dailyCrosswordProgressModule, this.activityProvider = InstanceFactory.create(activityParam), AppComponentImpl.this.viewModelFactory));
        }

        @Override
        public void inject(DailyCrosswordProgressActivity instance) {
            injectProgressActivity(instance);
        }
    }

    private final class GameSubcomponentBuilder implements GameSubcomponent.GameSubcomponentFactory {
        @Override
        public GameSubcomponent create(DailyCrosswordGameActivity activity) {
            // Same null check as the other factories, then a new game subcomponent with a fresh
            // GameViewModelModule.
            Preconditions.checkNotNull(activity);
            return new GameSubcomponentImpl(new GameViewModelModule(), activity);
        }
    }

    /**
     * Same per-activity pattern for the game activity; its view model comes from the shared
     * factory, whose map entry for the game view model draws on both repositories.
     */
    private final class GameSubcomponentImpl implements GameSubcomponent {
        private Provider<DailyCrosswordGameActivity> activityProvider;
        private Provider<DailyCrosswordGameViewModel> viewModelProvider;

        private DailyCrosswordGameActivity injectGameActivity(DailyCrosswordGameActivity instance) {
            DailyCrosswordGameActivityInjector.injectViewModel(instance, this.viewModelProvider.get());
            return instance;
        }

        private GameSubcomponentImpl(GameViewModelModule gameViewModelModule, DailyCrosswordGameActivity activityParam) {
            initialize(gameViewModelModule, activityParam);
        }
        private void initialize(GameViewModelModule gameViewModelModule, DailyCrosswordGameActivity activityParam) {
            this.viewModelProvider = DoubleCheck.provider(DailyCrosswordGameViewModelFactory.create(gameViewModelModule, this.activityProvider = InstanceFactory.create(activityParam), AppComponentImpl.this.viewModelFactory));
        }

        @Override
        public void inject(DailyCrosswordGameActivity instance) {
            injectGameActivity(instance);
        }
    }

    /**
     * application must be set before build(), or checkBuilderRequirement throws; each build
     * creates a new component with fresh module instances, so singletons are per component, not
     * global.
     */
    private static final class AppComponentBuilderImpl implements Builder {
        private DailyCrosswordApplication application;

        @Override
        public Builder application(DailyCrosswordApplication applicationParam) {
            setApplication(applicationParam);
            return this;
        }

        @Override
        public AppComponent build() {
            Preconditions.checkBuilderRequirement(application, DailyCrosswordApplication.class);
            return new AppComponentImpl(new AppModule(), new ViewModelModule(), new DataModule(), application);
        }

        public AppComponentBuilderImpl setApplication(DailyCrosswordApplication application) {
            // Rejects null at once, so a null application fails here rather than at build().
            Preconditions.checkNotNull(application);
            this.application = application;
            return this;
        }
    }
}
