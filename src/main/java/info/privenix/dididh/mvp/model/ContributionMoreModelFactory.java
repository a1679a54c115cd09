/*
 * Dagger factory for ContributionMoreModel. It keeps a repository-manager provider and creates a
 * new model from it on each get().
 */
package info.privenix.dididh.mvp.model;

import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ContributionMoreModelFactory implements Factory<ContributionMoreModel> {
  private final Provider<IRepositoryManager> provider;

  public ContributionMoreModelFactory(Provider<IRepositoryManager> provider) {
    this.provider = provider;
  }

  @Override
  public ContributionMoreModel get() {
    // The provider is read at call time, not in the constructor, so the manager is fetched once
    // per model.
    return new ContributionMoreModel(provider.get());
  }

  public static ContributionMoreModelFactory create(Provider<IRepositoryManager> provider) {
    return new ContributionMoreModelFactory(provider);
  }
}
