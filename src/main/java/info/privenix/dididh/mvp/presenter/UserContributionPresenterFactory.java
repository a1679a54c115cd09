/*
 * Dagger Factory that builds a new UserContributionPresenter on each get(). It constructs the
 * presenter from the model and view providers, then passes the adapter and items list to
 * UserContributionPresenterInjector, since those are not constructor parameters. Each get() calls
 * all four providers once, so whether presenters share an adapter or list depends on how those
 * providers are scoped. create() only wraps the constructor.
 */
package info.privenix.dididh.mvp.presenter;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import dagger.internal.Factory;

import info.privenix.dididh.mvp.contract.ChannelContract;
import info.privenix.dididh.mvp.ui.adapter.UserContributionAdapter;

import java.util.List;

import javax.inject.Provider;

public final class UserContributionPresenterFactory
        implements
        Factory<UserContributionPresenter> {
    private final Provider<ChannelContract.ChannelModel> modelProvider;

    private final Provider<ChannelContract.ChannelView> viewProvider;

    private final Provider<UserContributionAdapter> adapterProvider;

    private final Provider<List<MultiItemEntity>> itemsProvider;

    public UserContributionPresenterFactory(Provider<ChannelContract.ChannelModel> modelProvider, Provider<ChannelContract.ChannelView> viewProvider, Provider<UserContributionAdapter> adapterProvider, Provider<List<MultiItemEntity>> itemsProvider) {
        this.modelProvider = modelProvider;
        this.viewProvider = viewProvider;
        this.adapterProvider = adapterProvider;
        this.itemsProvider = itemsProvider;
    }

    @Override
    public UserContributionPresenter get() {
        // The presenter is built before injection, so adapter and items are still unset while its
        // constructor runs.
        UserContributionPresenter presenter = new UserContributionPresenter(modelProvider.get(), viewProvider.get());
        UserContributionPresenterInjector.injectAdapter(presenter, adapterProvider.get());
        UserContributionPresenterInjector.injectItems(presenter, itemsProvider.get());
        return presenter;
    }

    public static UserContributionPresenterFactory create(Provider<ChannelContract.ChannelModel> modelProvider, Provider<ChannelContract.ChannelView> viewProvider, Provider<UserContributionAdapter> adapterProvider, Provider<List<MultiItemEntity>> itemsProvider) {
        return new UserContributionPresenterFactory(modelProvider, viewProvider, adapterProvider, itemsProvider);
    }
}
