/*
 * Dagger factory for the search model contract, built through create or the constructor from a
 * SearchModule and a SearchModel provider. Get wraps provideModel's result in a not-null check, so
 * a null from the module surfaces as a NullPointerException carrying Dagger's non-nullable
 * message.
 */
package info.privenix.dididh.di.module;

import info.privenix.dididh.mvp.contract.SearchContract;
import info.privenix.dididh.mvp.model.SearchModel;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Builds the search model contract from the module, asking the model provider again on every get.
 */
public final class SearchModelContractFactory implements Factory<SearchContract.SearchModel> {
  private final SearchModule module;

  private final Provider<SearchModel> modelProvider;

  public SearchModelContractFactory(SearchModule module, Provider<SearchModel> modelProvider) {
    this.module = module;
    this.modelProvider = modelProvider;
  }

  @Override
  public SearchContract.SearchModel get() {
    return Preconditions.checkNotNull(
        module.provideModel(modelProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static SearchModelContractFactory create(
      SearchModule module, Provider<SearchModel> modelProvider) {
    return new SearchModelContractFactory(module, modelProvider);
  }
}
