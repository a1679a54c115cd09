/*
 * Dagger factory that returns the contribution view stored in a ContributionMoreModule. Get reads
 * it from the module on each call and throws a NullPointerException when the module was built with
 * a null view.
 */
package info.privenix.dididh.di.module;

import info.privenix.dididh.mvp.contract.CategoryContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContributionMoreViewFactory implements Factory<CategoryContract.ContributionView> {
  private final ContributionMoreModule module;

  public ContributionMoreViewFactory(ContributionMoreModule module) {
    this.module = module;
  }

  @Override
  public CategoryContract.ContributionView get() {
    return Preconditions.checkNotNull(
        module.getView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ContributionMoreViewFactory create(ContributionMoreModule module) {
    return new ContributionMoreViewFactory(module);
  }
}
