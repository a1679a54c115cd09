/*
 * Supplies the TagContract.CategoryView held by CategoryModule. Every get() returns the same view
 * instance that was passed to the module's constructor.
 */
package info.privenix.dididh.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import info.privenix.dididh.mvp.contract.TagContract;

/**
 * @Module -> @Provides -> Factory
 */
public final class CategoryViewFactory implements Factory<TagContract.CategoryView> {
  private final CategoryModule module;

  public CategoryViewFactory(CategoryModule module) {
    this.module = module;
  }

  @Override
  public TagContract.CategoryView get() {
    // A module built with a null view makes this throw NullPointerException.
    return Preconditions.checkNotNull(
        module.provideCategoryView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static CategoryViewFactory create(CategoryModule module) {
    return new CategoryViewFactory(module);
  }
}
