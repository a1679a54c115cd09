/*
 * Supplies the TagContract.CategoryModelContract binding. On each get() it asks the held provider
 * for a CategoryModel and passes it through CategoryModule.provideCategoryModel, which returns it
 * unchanged as the contract type.
 */
package info.privenix.dididh.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import info.privenix.dididh.mvp.contract.TagContract;
import info.privenix.dididh.mvp.model.CategoryModel;

import javax.inject.Provider;

/**
 * @Module -> @Provides -> Factory
 */
public final class CategoryModelContractFactory implements Factory<TagContract.CategoryModelContract> {
  private final CategoryModule module;
  private final Provider<CategoryModel> provider;

  public CategoryModelContractFactory(CategoryModule module,
      Provider<CategoryModel> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public TagContract.CategoryModelContract get() {
    // The provider is queried before the module call. A null from the module ends in
    // NullPointerException.
    return Preconditions.checkNotNull(
        module.provideCategoryModel(provider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static CategoryModelContractFactory create(CategoryModule module,
      Provider<CategoryModel> provider) {
    return new CategoryModelContractFactory(module, provider);
  }
}
