/*
 * Supplies the month choice list from CategoryModule. It calls provideMonthList on each get(), so
 * every request receives a newly built five-entry list.
 */
package info.privenix.dididh.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import info.privenix.dididh.mvp.model.entity.Month;

import java.util.List;

/**
 * @Module -> @Provides -> Factory
 */
public final class MonthListFactory implements Factory<List<Month>> {
  private final CategoryModule module;

  public MonthListFactory(CategoryModule module) {
    this.module = module;
  }

  @Override
  public List<Month> get() {
    // A null list would throw NullPointerException here, but the module's provideMonthList always
    // returns a non-null list.
    return Preconditions.checkNotNull(
        module.provideMonthList(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static MonthListFactory create(CategoryModule module) {
    return new MonthListFactory(module);
  }
}
