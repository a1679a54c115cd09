/*
 * Dagger factory for PlayModel: each get() or newInstance() call constructs a new model around the
 * IRepositoryManager the provider returns at that call, and create() wraps the constructor
 * statically.
 */
package info.privenix.dididh.mvp.model;

import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PlayModelFactory implements Factory<PlayModel> {
  private final Provider<IRepositoryManager> provider;

  public PlayModelFactory(Provider<IRepositoryManager> provider) {
    this.provider = provider;
  }

  @Override
  public PlayModel get() {
    return newInstance();
  }

  public PlayModel newInstance() {
      return new PlayModel(provider.get());
  }

  public static PlayModelFactory create(Provider<IRepositoryManager> provider) {
    return new PlayModelFactory(provider);
  }
}
