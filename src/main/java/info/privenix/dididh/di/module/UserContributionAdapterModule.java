package info.privenix.dididh.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import info.privenix.dididh.mvp.ui.adapter.UserContributionAdapter;

/**
 * Factory for UserContributionAdapter; a name ending in Module does not make it a Dagger module,
 * it only delegates to UserContributionModule.
 */
public final class UserContributionAdapterModule implements Factory<UserContributionAdapter> {
  private final UserContributionModule module;

  @Override
  public UserContributionAdapter get() {
    return provideAdapter();
  }

  public UserContributionAdapterModule(UserContributionModule module) {
    this.module = module;
  }

  public UserContributionAdapter provideAdapter() {
    // A null adapter from the module throws NullPointerException.
    return Preconditions.checkNotNull(module.provideAdapter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static UserContributionAdapterModule create(UserContributionModule module) {
    return new UserContributionAdapterModule(module);
  }
}
