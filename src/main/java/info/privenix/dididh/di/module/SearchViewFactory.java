/*
 * Dagger factory that returns the search view stored in SearchModule. Each get reads the module
 * again and throws a NullPointerException when that view is null.
 */
package info.privenix.dididh.di.module;

import info.privenix.dididh.mvp.contract.SearchContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SearchViewFactory implements Factory<SearchContract.SearchView> {
  private final SearchModule module;

  public SearchViewFactory(SearchModule module) {
    this.module = module;
  }

  @Override
  public SearchContract.SearchView get() {
    return Preconditions.checkNotNull(
        module.getView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static SearchViewFactory create(SearchModule module) {
    return new SearchViewFactory(module);
  }
}
