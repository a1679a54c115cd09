/*
 * Supplies CollectionAdapter instances by handing each get() call to
 * CollectionModule.provideAdapter, with the module fixed at construction.
 */
package info.privenix.dididh.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import info.privenix.dididh.mvp.ui.adapter.CollectionAdapter;

/**
 * @Module -> @Provides -> Factory
 */
public final class CollectionAdapterFactory implements Factory<CollectionAdapter> {
  private final CollectionModule module;

  public CollectionAdapterFactory(CollectionModule module) {
    this.module = module;
  }

  @Override
  public CollectionAdapter get() {
    // Whether the result is new on each call depends on the module. A null result throws
    // NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideAdapter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static CollectionAdapterFactory create(CollectionModule module) {
    return new CollectionAdapterFactory(module);
  }
}
