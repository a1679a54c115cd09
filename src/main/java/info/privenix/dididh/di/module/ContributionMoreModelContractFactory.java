/*
 * Dagger factory for the contribution model contract, built from a ContributionMoreModule and a
 * ContributionMoreModel provider. Get hands the provider's model to the module's provideModel and
 * checks the result for null.
 */
package info.privenix.dididh.di.module;

import info.privenix.dididh.mvp.contract.CategoryContract;
import info.privenix.dididh.mvp.model.ContributionMoreModel;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContributionMoreModelContractFactory implements Factory<CategoryContract.ContributionModel> {
  private final ContributionMoreModule module;

  private final Provider<ContributionMoreModel> modelProvider;

  public ContributionMoreModelContractFactory(
      ContributionMoreModule module, Provider<ContributionMoreModel> modelProvider) {
    this.module = module;
    this.modelProvider = modelProvider;
  }

  @Override
  public CategoryContract.ContributionModel get() {
    return Preconditions.checkNotNull(
        module.provideModel(modelProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ContributionMoreModelContractFactory create(
      ContributionMoreModule module, Provider<ContributionMoreModel> modelProvider) {
    return new ContributionMoreModelContractFactory(module, modelProvider);
  }
}
