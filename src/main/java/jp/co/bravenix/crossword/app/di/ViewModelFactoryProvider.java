/*
 * Produces the ViewModelProvider.Factory: each get() reads the whole class-to-provider map from
 * its map provider and hands it to AppModule.provideViewModelFactory, and a null factory from the
 * module throws. No caching happens here; the component wraps this in DoubleCheck so one factory
 * is shared.
 */
package jp.co.bravenix.crossword.app.di;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.util.Map;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ViewModelFactoryProvider implements Factory<ViewModelProvider.Factory> {
  private final AppModule module;

  private final Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> viewModelMapProvider;

  public ViewModelFactoryProvider(
      AppModule module,
      Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> viewModelMapProvider) {
    this.module = module;
    this.viewModelMapProvider = viewModelMapProvider;
  }

  public static  ViewModelFactoryProvider create(
      AppModule module,
      Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> viewModelMapProvider) {
    return new  ViewModelFactoryProvider(module, viewModelMapProvider);
  }

  public static ViewModelProvider.Factory provideViewModelFactory(AppModule instance,
      Map<Class<? extends ViewModel>, Provider<ViewModel>> viewModelMap) {
    // The map values are providers, so building the factory creates no view models; they are made
    // only when a provider is asked.
    ViewModelProvider.Factory factory = instance.provideViewModelFactory(viewModelMap);
    Preconditions.checkNotNull(factory, "Cannot return null from a non-@Nullable @Provides method");
    return factory;
  }

  @Override
  public ViewModelProvider.Factory get() {
    // The module and map provider are fixed at construction, while the map itself is fetched again
    // on each call.
    return provideViewModelFactory(module, viewModelMapProvider.get());
  }
}
