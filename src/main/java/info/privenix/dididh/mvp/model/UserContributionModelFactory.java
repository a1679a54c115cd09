/*
 * Dagger factory for UserContributionModel. It stores a repository-manager provider and builds a
 * new model from it on each get().
 */
package info.privenix.dididh.mvp.model;

import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class UserContributionModelFactory implements Factory<UserContributionModel> {
  private final Provider<IRepositoryManager> provider;

  public UserContributionModelFactory(Provider<IRepositoryManager> provider) {
    this.provider = provider;
  }

  @Override
  public UserContributionModel get() {
    // Each call creates a separate model instance around the manager the provider returns at that
    // moment.
    return new UserContributionModel(provider.get());
  }

  public static UserContributionModelFactory create(Provider<IRepositoryManager> provider) {
    return new UserContributionModelFactory(provider);
  }
}
