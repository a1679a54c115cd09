/*
 * Dagger factory that yields the collection view held by a CollectionModule. Each get asks the
 * module again and throws a NullPointerException if the module holds null, because the provision
 * is not marked nullable.
 */
package info.privenix.dididh.di.module;

import info.privenix.dididh.mvp.contract.AnimeListContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CollectionFactory implements Factory<AnimeListContract.CollectionView> {
  private final CollectionModule module;

  public CollectionFactory(CollectionModule module) {
    this.module = module;
  }

  @Override
  public AnimeListContract.CollectionView get() {
    return Preconditions.checkNotNull(
        module.getView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static CollectionFactory create(CollectionModule module) {
    return new CollectionFactory(module);
  }
}
