/*
 * Dagger factory that builds a new HomeModel on each get(), from whatever repository manager the
 * stored provider supplies.
 */
package info.privenix.dididh.mvp.model;

import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class HomeModelFactory implements Factory<HomeModel> {
  private final Provider<IRepositoryManager> provider;

  public HomeModelFactory(Provider<IRepositoryManager> provider) {
    this.provider = provider;
  }

  @Override
  public HomeModel get() {
    return new HomeModel(provider.get());
  }

  /**
   * The static create() only wraps the constructor.
   */
  public static HomeModelFactory create(Provider<IRepositoryManager> provider) {
    return new HomeModelFactory(provider);
  }
}
