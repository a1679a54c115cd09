/*
 * Provides a SearchAdapter by delegating every get() to SearchModule.provideAdapter(), adding only
 * a null check, so whether adapters are reused is decided by the module.
 */
package info.privenix.dididh.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import info.privenix.dididh.mvp.ui.adapter.SearchAdapter;

public final class SearchAdapterFactory implements Factory<SearchAdapter> {
  private final SearchModule module;

  @Override
  public SearchAdapter get() {
    return provideAdapter();
  }

  public SearchAdapterFactory(SearchModule module) {
    this.module = module;
  }

  public SearchAdapter provideAdapter() {
    // Throws NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(module.provideAdapter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static SearchAdapterFactory create(SearchModule module) {
    return new SearchAdapterFactory(module);
  }
}
