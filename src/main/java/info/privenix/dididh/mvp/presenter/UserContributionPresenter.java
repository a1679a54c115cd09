/*
 * Loads banner modules for a contribution screen, shows their banners, and flattens the module
 * groups into one list of section titles and anime items for UserContributionAdapter. On ON_START
 * it requests data only while items is empty, so returning to the screen reuses the list already
 * built. In requestData, doOnNext runs handleModules before the observer's onNext, so items and
 * titles are rebuilt before adapter.setNewData(items). adapter is set from outside, as items is.
 */
package info.privenix.dididh.mvp.presenter;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.OnLifecycleEvent;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jess.arms.mvp.BasePresenter;
import com.jess.arms.utils.RxLifecycleUtils;

import info.privenix.dididh.R;
import info.privenix.dididh.app.BaseObserver;
import info.privenix.dididh.mvp.contract.ChannelContract;
import info.privenix.dididh.mvp.model.entity.AnimeItem;
import info.privenix.dididh.mvp.model.entity.BannerModules;
import info.privenix.dididh.mvp.model.entity.ContributionModuleTitle;
import info.privenix.dididh.mvp.ui.adapter.UserContributionAdapter;
import info.privenix.dididh.util.StringUtils;
import info.privenix.dididh.util.ToastUtils2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class UserContributionPresenter extends BasePresenter<ChannelContract.ChannelModel, ChannelContract.ChannelView> {

    UserContributionAdapter adapter;
    /**
     * Injected by the factory, not created here. buildItems() clears it, so it must be non-null
     * before requestData() runs.
     */
    List<MultiItemEntity> items;

    /**
     * Section titles only, rebuilt together with items, so each title object sits in both lists.
     */
    public List<ContributionModuleTitle> titles = new ArrayList<>();

    public UserContributionPresenter(ChannelContract.ChannelModel model, ChannelContract.ChannelView rootView) {
        super(model, rootView);
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_START)
    void onActivityStart() {
        // Any content in items means data is already shown; an empty list triggers the loading
        // indicator and a request.
        if (StringUtils.isNotEmpty(items)) return;
        mRootView.showLoading();
        requestData();
    }

    public void requestData() {
        mModel.getBannerModules()
                .subscribeOn(Schedulers.io())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(this::handleModules)
                .subscribe(new BaseObserver<BannerModules>() {
                    @Override
                    public void onNext(BannerModules bannerModules) {
                        onSuccess(bannerModules);
                    }

                    public void onSuccess(BannerModules bannerModules) {
                        mRootView.hideLoading();
                        mRootView.showBanners(bannerModules.getBanners());
                        // The adapter receives the presenter's own items list, which buildItems
                        // refilled just before.
                        adapter.setNewData(items);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mRootView.hideLoading();
                        // The message comes from the request_error string resource, looked up
                        // through the view's activity.
                        ToastUtils2.make().setText(mRootView.getActivity().getString(R.string.request_error)).show();
                    }
                });
    }


    private void handleModules(BannerModules bannerModules) throws Exception {
        buildItems(bannerModules.getModules());
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_PAUSE)
    public void hideLoading() {
        mRootView.hideLoading();
    }


    private void buildItems(List<BannerModules.ModuleGroup> modules) {
        // Both lists are cleared first so that a second response replaces the earlier entries
        // instead of appending to them.
        items.clear();
        titles.clear();
        for (BannerModules.ModuleGroup module : modules) {
            ContributionModuleTitle title = new ContributionModuleTitle();
            title.setTitle(module.getName());
            title.setLink(module.getLink());

            titles.add(title);

            items.add(title);
            // The left flag alternates by position within each module and restarts at every
            // module. For example, a module with 3 items gets true, false, true.
            for (int i = 0; i < module.getItems().size(); i++) {
                AnimeItem item = module.getItems().get(i);
                item.setLeft(i % 2 == 0);
                items.add(item);
            }
        }
    }
}
