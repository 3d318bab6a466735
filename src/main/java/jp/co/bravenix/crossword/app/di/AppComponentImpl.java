package jp.co.bravenix.crossword.app.di;

import android.content.SharedPreferences;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import dagger.android.DispatchingAndroidInjector;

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

/**
 * Builds the whole provider graph once in the constructor. Activity subcomponents are created only
 * when their builder providers are invoked.
 */
public final class AppComponentImpl implements AppComponent {
    private Provider<DailyCrosswordApplication> application;
    private Provider<StatisticsSubcomponent.Factory> statisticsSubcomponentBuilder;
    private Provider<DailyCrosswordMainSubcomponent.Factory> mainSubcomponentBuilder;
    private Provider<GameSubcomponent.Factory> gameSubcomponentBuilder;
    private Provider<DailyCrosswordProgressSubcomponent.Factory> progressSubcomponentBuilder;
    private Provider<RealmConfiguration> realmConfiguration;
    private Provider<Realm> realmProvider;
    private Provider<GameInstanceStore> dataSourceProvider;
    private Provider<DailyGameRepository> repositoryProvider;
    private Provider<ViewModel> mainViewModelProvider;
    private Provider<PuzzleSource> localDataProvider;
    private Provider<SharedPreferences> sharedPreferencesProvider;
    private Provider<PuzzleRepository> preferencesRepositoryProvider;
    private Provider<ViewModel> gameViewModelProvider;
    private Provider<ViewModel> progressViewModelProvider;
    private Provider<ViewModel> statisticsViewModelProvider;
    private Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> viewModelProviders;
    private Provider<ViewModelProvider.Factory> viewModelFactory;

    /**
     * Builds a new injector on each call from the four activity builders, with an empty second
     * map.
     */
    private DispatchingAndroidInjector<Object> androidInjector() {
        return dagger.android.c_2.a(activityInjectorMap(), Collections.emptyMap());
    }

    private Map<Class<?>, Provider<dagger.android.b_2.a<?>>> activityInjectorMap() {
        // Must equal the number of entries added below. Adding an activity means changing both.
        int expectedSize = 4;
        dagger.internal.f builder = dagger.internal.f.a(expectedSize);

        // Reads fields set in initialize, so this must run only after the constructor has
        // returned.
        builder.a(DailyCrosswordMainActivity.class, mainSubcomponentBuilder);
        builder.a(DailyCrosswordGameActivity.class, gameSubcomponentBuilder);
        builder.a(DailyCrosswordProgressActivity.class, progressSubcomponentBuilder);
        builder.a(DailyCrosswordStatisticsActivity.class, statisticsSubcomponentBuilder);
        return builder.a();
    }

    private AppComponentImpl(AppModule appModule, ViewModelModule viewModelModule, DataModule dataModule, DailyCrosswordApplication applicationParam) {
        initialize(appModule, viewModelModule, dataModule, applicationParam);
    }

    public static Builder builder() {
        return new AppComponentBuilderImpl();
    }

    private DailyCrosswordApplication injectApplication(DailyCrosswordApplication instance) {
        // Each injection creates a fresh injector instead of reusing an earlier one.
        AppMembersInjector.injectAndroidInjector(instance, androidInjector());
        return instance;
    }

    /**
     * Order matters here: every field must be assigned before a later statement reads it.
     */
    private void initialize(AppModule appModule, ViewModelModule viewModelModule, DataModule dataModule, DailyCrosswordApplication applicationParam) {
        // Each get() returns a new builder. Nothing in initialize calls get(), so no subcomponent
        // exists yet.
        this.mainSubcomponentBuilder = new Provider<DailyCrosswordMainSubcomponent.Factory>() {
            @Override
            public DailyCrosswordMainSubcomponent.Factory get() {
                return new MainSubcomponentBuilder();
            }
        };
        this.gameSubcomponentBuilder = new Provider<GameSubcomponent.Factory>() {
            @Override
            public GameSubcomponent.Factory get() {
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
        // Nested assignments run innermost first: application, realmConfiguration, realmProvider,
        // dataSourceProvider, then repositoryProvider. The lines below read application and
        // repositoryProvider, so this statement must come first.
        this.mainViewModelProvider= MainViewModelProviderFactory.create(viewModelModule, repositoryProvider = dagger.internal.c_2.a(RepositoryFactory.create(dataModule,
                dataSourceProvider= dagger.internal.c_2.a(LocalStoreFactory.create(dataModule,
                        realmProvider=dagger.internal.c_2.a(RealmDaoFactory.create(dataModule,
                                realmConfiguration = dagger.internal.c_2.a(RealmProviderFactory.create(dataModule, application = dagger.internal.e_2.a(applicationParam))))))))));
        // Depends on this.application having been assigned inside the statement above.
        this.localDataProvider = dagger.internal.c_2.a(LocalDataSourceFactory.create(dataModule, this.application));
        this.sharedPreferencesProvider = dagger.internal.c_2.a(SharedPreferencesFactory.create(appModule, this.application));

        // localDataProvider and sharedPreferencesProvider must already be set. The game view model
        // gets both the inline preferencesRepositoryProvider and repositoryProvider.
        this.gameViewModelProvider = GameViewModelProviderFactory.create(viewModelModule, preferencesRepositoryProvider = dagger.internal.c_2.a(PreferencesRepositoryFactory.create(dataModule,
                this.localDataProvider, this.sharedPreferencesProvider)), this.repositoryProvider);
        // Progress and statistics share the same repositoryProvider instance as main and game.
        this.progressViewModelProvider = ProgressViewModelProviderFactory.create(viewModelModule, this.repositoryProvider);
        this.statisticsViewModelProvider = StatisticsViewModelProviderFactory.create(viewModelModule, this.repositoryProvider);

        // Matches the four view-model entries below.
        int expectedSize = 4;
        dagger.internal.g.b_2<Class<? extends ViewModel>, Provider<ViewModel>> builder = dagger.internal.g.a(expectedSize);
        builder.a_5(DailyCrosswordMainViewModel.class, this.mainViewModelProvider);
        builder.a_5(DailyCrosswordGameViewModel.class, this.gameViewModelProvider);
        builder.a_5(DailyCrosswordProgressViewModel.class, this.progressViewModelProvider);
        builder.a_5(DailyCrosswordStatisticsViewModel.class, this.statisticsViewModelProvider);

        // The map is built only after all four view-model providers are assigned. viewModelFactory
        // comes last because it reads this map provider.
        this.viewModelProviders = builder.a();
        // Subcomponents read this field when they are constructed. That happens only through the
        // builder providers, after initialize has finished.
        this.viewModelFactory = dagger.internal.c_2.a(ViewModelFactoryProvider.create(appModule, this.viewModelProviders));
    }

    @Override
    public void inject(DailyCrosswordApplication instance) {
        injectApplication(instance);
    }

    /**
     * Creates a new module and a new subcomponent for every activity passed in.
     */
    private final class MainSubcomponentBuilder implements DailyCrosswordMainSubcomponent.Factory {
        @Override
        public DailyCrosswordMainSubcomponent a(DailyCrosswordMainActivity activity) {
            dagger.internal.h.a(activity);
            return new MainSubcomponentImpl(new DailyCrosswordMainModule(), activity);
        }
    }
    private final class StatisticsSubcomponentBuilder implements StatisticsSubcomponent.Factory {
        @Override
        public StatisticsSubcomponent a(DailyCrosswordStatisticsActivity activity) {
            dagger.internal.h.a(activity);
            return new StatisticsSubcomponentImpl(new StatisticsModule(), activity);
        }
    }


    /**
     * One instance per statistics activity. It holds its own providers but shares viewModelFactory
     * with the enclosing component.
     */
    private final class StatisticsSubcomponentImpl implements StatisticsSubcomponent {
        private Provider<DailyCrosswordStatisticsActivity> activityProvider;
        private Provider<DailyCrosswordStatisticsViewModel> statisticsProvider;

        private DailyCrosswordStatisticsActivity injectStatistics(DailyCrosswordStatisticsActivity instance) {
            // The view model is taken from the provider at injection time, not when the
            // subcomponent is built.
            DailyStatisticsMembersInjector.injectViewModel(instance, this.statisticsProvider.get());
            return instance;
        }
        private StatisticsSubcomponentImpl(StatisticsModule statisticsModule, DailyCrosswordStatisticsActivity activityParam) {
            initialize(statisticsModule, activityParam);
        }
        private void initialize(StatisticsModule statisticsModule, DailyCrosswordStatisticsActivity activityParam) {
            // activityProvider is assigned inline and then passed along with the component-level
            // viewModelFactory.
            this.statisticsProvider = dagger.internal.c_2.a(DailyCrosswordStatisticsViewModelFactory.create(statisticsModule, this.activityProvider = dagger.internal.e_2.a(activityParam), AppComponentImpl.this.viewModelFactory));
        }

        @Override
        public void a(DailyCrosswordStatisticsActivity instance) {
            injectStatistics(instance);
        }
    }
    private final class MainSubcomponentImpl implements DailyCrosswordMainSubcomponent {
        private Provider<DailyCrosswordMainActivity> activityProvider;
        private Provider<DailyCrosswordMainViewModel> viewModelProvider;

        private DailyCrosswordMainActivity injectMainFragment(DailyCrosswordMainActivity instance) {
            DailyMainMembersInjector.injectViewModel(instance, this.viewModelProvider.get());
            return instance;
        }

        private MainSubcomponentImpl(DailyCrosswordMainModule dailyCrosswordMainModule, DailyCrosswordMainActivity activityParam) {
            initialize(dailyCrosswordMainModule, activityParam);
        }

        private void initialize(DailyCrosswordMainModule dailyCrosswordMainModule, DailyCrosswordMainActivity activityParam) {
            // Same shape as statistics: activity provider assigned inline, with the shared
            // viewModelFactory as the last argument.
            this.viewModelProvider = dagger.internal.c_2.a(DailyMainViewModelFactory.create(dailyCrosswordMainModule, this.activityProvider = dagger.internal.e_2.a(activityParam), AppComponentImpl.this.viewModelFactory));
        }

        @Override
        public void a(DailyCrosswordMainActivity instance) {
            injectMainFragment(instance);
        }
    }

    private final class ProgressSubcomponentBuilder implements DailyCrosswordProgressSubcomponent.Factory {
        @Override
        public DailyCrosswordProgressSubcomponent a(DailyCrosswordProgressActivity activity) {
            dagger.internal.h.a(activity);
            return new ProgressSubcomponentImpl(new DailyCrosswordProgressModule(), activity);
        }
    }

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
            // Uses the enclosing component's viewModelFactory, so progress view models go through
            // the same factory and map as the others.
            this.viewModelProvider = dagger.internal.c_2.a(DailyCrosswordProgressViewModelFactory.create(dailyCrosswordProgressModule, this.activityProvider = dagger.internal.e_2.a(activityParam), AppComponentImpl.this.viewModelFactory));
        }

        @Override
        public void a(DailyCrosswordProgressActivity instance) {
            injectProgressActivity(instance);
        }
    }

    private final class GameSubcomponentBuilder implements GameSubcomponent.Factory {
        @Override
        public GameSubcomponent a(DailyCrosswordGameActivity activity) {
            dagger.internal.h.a(activity);
            return new GameSubcomponentImpl(new GameViewModelModule(), activity);
        }
    }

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
            // Game view models also resolve through the shared viewModelFactory, which reaches the
            // game entry registered in the component map.
            this.viewModelProvider = dagger.internal.c_2.a(DailyCrosswordGameViewModelFactory.create(gameViewModelModule, this.activityProvider = dagger.internal.e_2.a(activityParam), AppComponentImpl.this.viewModelFactory));
        }

        @Override
        public void a(DailyCrosswordGameActivity instance) {
            injectGameActivity(instance);
        }
    }

    /**
     * Holds the application until build(). application() and setApplication() both go through the
     * same store.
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
            Class<DailyCrosswordApplication> cls = DailyCrosswordApplication.class;
            dagger.internal.h.a(application, cls);
            // Every build creates new modules and a new component, so two components share no
            // providers.
            return new AppComponentImpl(new AppModule(), new ViewModelModule(), new DataModule(), application);
        }

        public AppComponentBuilderImpl setApplication(DailyCrosswordApplication application) {
            dagger.internal.h.a(application);
            this.application = application;
            return this;
        }
    }
}
