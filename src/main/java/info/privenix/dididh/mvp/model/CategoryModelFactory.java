/*
 * Dagger factory that turns the injected repository-manager provider into a new CategoryModel on
 * every get().
 */
package info.privenix.dididh.mvp.model;

import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class CategoryModelFactory implements Factory<CategoryModel> {
  private final Provider<IRepositoryManager> provider;

  public CategoryModelFactory(Provider<IRepositoryManager> provider) {
    this.provider = provider;
  }

  @Override
  public CategoryModel get() {
    return new CategoryModel(provider.get());
  }

  /**
   * The static create() is the same as calling the constructor with the given provider.
   */
  public static CategoryModelFactory create(Provider<IRepositoryManager> provider) {
    return new CategoryModelFactory(provider);
  }
}
