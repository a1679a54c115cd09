/*
 * Supplies ChannelContract.ChannelModel: each get() fetches a UserContributionModel from the
 * provider, hands it to UserContributionModule.provideModel, and returns the non-null result.
 */
package info.privenix.dididh.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import info.privenix.dididh.mvp.contract.ChannelContract;
import info.privenix.dididh.mvp.model.UserContributionModel;

import javax.inject.Provider;

/**
 * Factory binding ChannelContract.ChannelModel through UserContributionModule.
 */
public final class UserContributionModelContractFactory implements Factory<ChannelContract.ChannelModel> {
  private final UserContributionModule module;

  private final Provider<UserContributionModel> provider;

  @Override
  public ChannelContract.ChannelModel get() {
    return provideModel();
  }

  /**
   * Both arguments are stored as given and neither is checked for null, so a missing module or
   * provider fails only when get() is first called.
   */
  public UserContributionModelContractFactory(UserContributionModule module,
      Provider<UserContributionModel> provider) {
    this.module = module;
    this.provider = provider;
  }

  public ChannelContract.ChannelModel provideModel() {
    // provider.get() runs before the module method, so a failure while creating the model surfaces
    // before provideModel is reached.
    return Preconditions.checkNotNull(module.provideModel(provider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static UserContributionModelContractFactory create(UserContributionModule module,
      Provider<UserContributionModel> provider) {
    return new UserContributionModelContractFactory(module, provider);
  }
}
