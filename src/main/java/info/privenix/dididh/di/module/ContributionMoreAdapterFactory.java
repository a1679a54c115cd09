/*
 * Provides a ContributionMoreAdapter by delegating each get() to
 * ContributionMoreModule.provideAdapter(), so whether callers share one adapter or get a new one
 * depends on that module method rather than on this factory.
 */
package info.privenix.dididh.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import info.privenix.dididh.mvp.ui.adapter.ContributionMoreAdapter;

public final class ContributionMoreAdapterFactory implements Factory<ContributionMoreAdapter> {
  private final ContributionMoreModule module;

  @Override
  public ContributionMoreAdapter get() {
    return provideAdapter();
  }

  public ContributionMoreAdapterFactory(ContributionMoreModule module) {
    this.module = module;
  }

  public ContributionMoreAdapter provideAdapter() {
    // A null adapter from the module throws NullPointerException here instead of reaching the
    // caller.
    return Preconditions.checkNotNull(module.provideAdapter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ContributionMoreAdapterFactory create(ContributionMoreModule module) {
    return new ContributionMoreAdapterFactory(module);
  }
}
