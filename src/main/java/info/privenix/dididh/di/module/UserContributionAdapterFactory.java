/*
 * Supplies a UserContributionAdapter through Dagger's Factory interface. get() goes through
 * provideAdapter(), which asks the stored module for a value on each call. The factory keeps no
 * instance of its own, so whether callers share one adapter depends on what the module returns.
 */
package info.privenix.dididh.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import info.privenix.dididh.mvp.ui.adapter.UserContributionAdapter;

/**
 * Factory for UserContributionAdapter; it only delegates to UserContributionModule.
 */
public final class UserContributionAdapterFactory implements Factory<UserContributionAdapter> {
  private final UserContributionModule module;

  @Override
  public UserContributionAdapter get() {
    return provideAdapter();
  }

  public UserContributionAdapterFactory(UserContributionModule module) {
    this.module = module;
  }

  public UserContributionAdapter provideAdapter() {
    // A null adapter from the module throws NullPointerException.
    return Preconditions.checkNotNull(module.provideAdapter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static creator that gives the same result as calling the constructor with this module.
   */
  public static UserContributionAdapterFactory create(UserContributionModule module) {
    return new UserContributionAdapterFactory(module);
  }
}
