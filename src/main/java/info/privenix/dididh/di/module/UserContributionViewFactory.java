/*
 * Dagger factory that returns the ChannelView stored in a UserContributionModule. Get reads it
 * from the module on each call, caches nothing, and raises a NullPointerException with Dagger's
 * non-nullable message when the module was built with a null view.
 */
package info.privenix.dididh.di.module;

import info.privenix.dididh.mvp.contract.ChannelContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the channel view held by the user contribution module.
 */
public final class UserContributionViewFactory implements Factory<ChannelContract.ChannelView> {
  private final UserContributionModule module;

  public UserContributionViewFactory(UserContributionModule module) {
    this.module = module;
  }

  @Override
  public ChannelContract.ChannelView get() {
    return Preconditions.checkNotNull(
        module.getView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static UserContributionViewFactory create(UserContributionModule module) {
    return new UserContributionViewFactory(module);
  }
}
