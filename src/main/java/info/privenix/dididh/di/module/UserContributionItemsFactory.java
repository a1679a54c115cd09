/*
 * Supplies a List<MultiItemEntity> by calling UserContributionModule.provideData() on each get(),
 * then rejecting a null result.
 */
package info.privenix.dididh.di.module;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

public final class UserContributionItemsFactory implements Factory<List<MultiItemEntity>> {
  private final UserContributionModule module;

  @Override
  public List<MultiItemEntity> get() {
    return provideItems();
  }

  public UserContributionItemsFactory(UserContributionModule module) {
    this.module = module;
  }

  public List<MultiItemEntity> provideItems() {
    // The module method used here is provideData, not provideItems, so renaming it in the module
    // means changing this line too.
    return Preconditions.checkNotNull(module.provideData(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static UserContributionItemsFactory create(UserContributionModule module) {
    return new UserContributionItemsFactory(module);
  }
}
