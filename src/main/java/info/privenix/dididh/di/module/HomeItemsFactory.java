/*
 * Provides a List<MultiItemEntity>; each get() calls HomeModule.provideItems(), which returns a
 * new empty ArrayList, so two calls give two distinct lists.
 */
package info.privenix.dididh.di.module;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

public final class HomeItemsFactory implements Factory<List<MultiItemEntity>> {
  private final HomeModule module;

  @Override
  public List<MultiItemEntity> get() {
    return provideItems();
  }

  public HomeItemsFactory(HomeModule module) {
    this.module = module;
  }

  public List<MultiItemEntity> provideItems() {
    // Guards against a null list from the module by throwing NullPointerException with this
    // message.
    return Preconditions.checkNotNull(module.provideItems(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static HomeItemsFactory create(HomeModule module) {
    return new HomeItemsFactory(module);
  }
}
