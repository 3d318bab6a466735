/*
 * Produces a DailyCrosswordMainViewModel from two inputs. Each get() resolves the activity and a
 * ViewModelProvider.Factory from their providers, then passes both to
 * DailyCrosswordMainModule.provideDailyCrosswordMainViewModel via the static provideViewModel.
 * Because the activity is itself supplied by a provider, this binding can only be resolved where
 * an activity instance is available.
 */
package jp.co.bravenix.crossword.daily.main.di;

import androidx.lifecycle.ViewModelProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import jp.co.bravenix.crossword.daily.main.DailyCrosswordMainActivity;
import jp.co.bravenix.crossword.daily.logic.DailyCrosswordMainViewModel;

public final class DailyMainViewModelFactory implements Factory<DailyCrosswordMainViewModel> {
  private final DailyCrosswordMainModule module;

  private final Provider<DailyCrosswordMainActivity> activityProvider;

  private final Provider<ViewModelProvider.Factory> factoryProvider;

  public DailyMainViewModelFactory(DailyCrosswordMainModule module,
      Provider<DailyCrosswordMainActivity> activityProvider,
      Provider<ViewModelProvider.Factory> factoryProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
    this.factoryProvider = factoryProvider;
  }

  @Override
  public DailyCrosswordMainViewModel get() {
    // The activity is resolved before the factory; if either provider throws, the module method is
    // not called.
    return provideViewModel(module, activityProvider.get(), factoryProvider.get());
  }

  public static DailyMainViewModelFactory create(DailyCrosswordMainModule module,
      Provider<DailyCrosswordMainActivity> activityProvider,
      Provider<ViewModelProvider.Factory> factoryProvider) {
    return new DailyMainViewModelFactory(module, activityProvider, factoryProvider);
  }

  public static DailyCrosswordMainViewModel provideViewModel(DailyCrosswordMainModule instance,
      DailyCrosswordMainActivity activity, ViewModelProvider.Factory factory) {
    // If the module returns null, this throws a NullPointerException with the message below.
    return Preconditions.checkNotNull(instance.provideDailyCrosswordMainViewModel(activity, factory), "Cannot return null from a non-@Nullable @Provides method");
  }
}
