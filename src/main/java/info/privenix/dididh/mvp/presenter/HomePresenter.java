/*
 * Builds the home screen's list and banners from the data the model fetches. refreshData cancels
 * any fetch still running and fetches on the io scheduler. On the main thread, bindHomeData stores
 * the result and rebuilds items from page 1 before onNext shows the banners and passes items to
 * the adapter. loadItems chooses a layout: modules sent by the source, or fixed sections chosen by
 * DataSource.getSourceType(). nextPage steps through the recently-updated list in pages of six.
 * The shared state is items, homeData, currentPage and pageCount, and loadItems rewrites items in
 * place each time.
 */
package info.privenix.dididh.mvp.presenter;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.OnLifecycleEvent;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jess.arms.mvp.BasePresenter;
import com.jess.arms.utils.RxLifecycleUtils;

import info.privenix.dididh.R;
import info.privenix.dididh.app.BaseObserver;
import info.privenix.dididh.mvp.contract.RankingContract;
import info.privenix.dididh.mvp.model.entity.AnimeItem;
import info.privenix.dididh.mvp.model.entity.HomeData;
import info.privenix.dididh.mvp.model.entity.HomeModuleTitle;
import info.privenix.dididh.mvp.ui.adapter.HomeAnimeAdapter;
import info.privenix.dididh.util.ImageLoader;
import info.privenix.dididh.util.StringUtils;
import info.privenix.dididh.util.ToastUtils2;
import info.privenix.dididh.util.settings.DataSource;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import javax.net.ssl.SSLHandshakeException;

public class HomePresenter extends BasePresenter<RankingContract.HomeModelContract, RankingContract.RankingView> {
    /**
     * Receives items in renderHome, and nextPage tells it which positions changed after a page
     * switch.
     */
    HomeAnimeAdapter adapter;
    /**
     * A flat mix of section headers and anime entries in display order. loadItems clears it and
     * refills it, so it must exist before the first load.
     */
    List<MultiItemEntity> items;
    /**
     * The fetch currently in flight. refreshData disposes it before starting another, so a late
     * result from an earlier request cannot overwrite a newer one.
     */
    BaseObserver<HomeData> subscription;
    private HomeData homeData;
    /**
     * The 1-based page of the recently-updated list shown for source type 0. Each page holds six
     * entries.
     */
    private int currentPage = 1;
    /**
     * The number of six-entry pages, set only by addRecentlyUpdate. It stays 0 when that list is
     * empty or was never loaded, and then nextPage keeps the page at 1.
     */
    private int pageCount;

    public HomePresenter(RankingContract.HomeModelContract model, RankingContract.RankingView rootView) {
        super(model, rootView);
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_START)
    public void onActivityStart() {
        // The fetch is skipped when the list already has entries, so coming back to the screen
        // keeps the current content instead of reloading it.
        if (StringUtils.isNotEmpty(items)) return;
        mRootView.showLoading();
        refreshData();
    }

    public void refreshData() {
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }
        // bindHomeData runs in doOnNext after observeOn, so items, which the adapter reads, is
        // rebuilt on the main thread.
        subscription = mModel.getHomeData()
                .subscribeOn(Schedulers.io())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(homeData -> bindHomeData(homeData))
                .subscribeWith(new BaseObserver<HomeData>() {
                    @Override
                    public void onNext(HomeData homeData) {
                        renderHome(homeData);
                    }

                    public void renderHome(HomeData homeData) {
                        // The view may already be detached when the result arrives; without this
                        // check the calls below would run against no view.
                        if (mRootView == null) return;
                        mRootView.hideLoading();
                        mRootView.showBanners(homeData.getBanners());
                        adapter.setNewData(items);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mRootView == null) return;
                        mRootView.hideLoading();
                        // An SSL handshake failure gets its own advice toast. Every other failure
                        // shows a general maintenance toast.
                        if (e instanceof SSLHandshakeException) {
                            ToastUtils2.getInstance()
                                    .setMessage("ssl链接异常, 1.国内用户请关闭代理VPN软件 2.国外用户请下载穿梭app使用国内代理")
                                    .setDuration(0)
                                    .show();
                        } else
                            ToastUtils2.getInstance()
                                    .setMessage("正在维护中, 先点击标题切换到其他源看看吧!")
                                    .setDuration(0)
                                    .show();
                    }
                });
    }

    /**
     * Runs inside doOnNext, so homeData and items are ready before onNext renders. Every fresh
     * fetch starts again from page 1.
     */
    private void bindHomeData(HomeData homeData) throws Exception {
        this.homeData = homeData;
        loadItems(1);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void hideLoading() {
        mRootView.hideLoading();
    }

    /**
     * Steps forward and wraps round. With pageCount 3 the pages go 1 → 2 → 3 → 1.
     */
    public void nextPage() {
        if (currentPage < pageCount) {
            currentPage++;
        } else {
            currentPage = 1;
        }
        loadItems(currentPage);
        // The list was rebuilt in place, so only six adapter positions, starting at index 2, are
        // marked as changed.
        adapter.notifyItemRangeChanged(2, 6);
    }

    /**
     * The parameter shadows the field and is written back to it, so addRecentlyUpdate reads the
     * page asked for here.
     */
    private void loadItems(int currentPage) {
        this.currentPage = currentPage;
        items.clear();
        // When the source sends its own modules, they decide the whole layout and the method
        // returns early. The source-type branches and pageCount are then not touched.
        if (StringUtils.isNotEmpty(homeData.getAnimeModules())) {
            for (HomeData.AnimeModule animeModule : homeData.getAnimeModules()) {
                if (StringUtils.isNotEmpty(animeModule.getTitle())) {
                    HomeModuleTitle moduleTitle = new HomeModuleTitle();
                    moduleTitle.setTitle(animeModule.getTitle());
                    moduleTitle.setMoreLink(animeModule.getMoreLink());
                    // Module headers use type 4 and carry a more-link. Module entries use type 0,
                    // alternating left and right by index.
                    moduleTitle.setType(4);
                    moduleTitle.setRightText("更多");
                    items.add(moduleTitle);
                }
                for (int i = 0; i < animeModule.getAnimes().size(); i++) {
                    AnimeItem item = animeModule.getAnimes().get(i);
                    // Even indexes (0, 2, 4, …) are marked left, so entries pair up two per row.
                    item.setLeft(i % 2 == 0);
                    item.setType(0);
                    items.add(item);
                }
            }
            return;
        }

        // Source type 0 shows three sections in this order: paged recent updates, user
        // contributions and editor picks. Each is added only when its list is not empty.
        if (DataSource.getSourceType() == 0) {
            // 最新更新
            addRecentlyUpdate();

            // 用户投稿
            addLatestContribution();

            // 编辑推荐
            addEditorRecommend();

        } else {
            // Only source type 1 adds an unpaged recently-updated section ahead of the region
            // sections. Any other non-zero type starts straight with the Japan section.
            if (DataSource.getSourceType() == 1) {
                HomeModuleTitle newAnimeTitle = new HomeModuleTitle();
                newAnimeTitle.setResId(R.drawable.empty_icon);
                newAnimeTitle.setTitle(ImageLoader.getContext().getString(R.string.recently_update));
                items.add(newAnimeTitle);
                for (int i = 0; i < homeData.getRecentlyUpdate().size(); i++) {
                    AnimeItem item = homeData.getRecentlyUpdate().get(i);
                    item.setLeft(i % 2 == 0);
                    item.setType(0);
                    items.add(item);
                }
            }
            // 日本
            HomeModuleTitle jpTitle = new HomeModuleTitle();
            jpTitle.setTitle(ImageLoader.getContext().getString(R.string.jp_anime));
            jpTitle.setRightText(ImageLoader.getContext().getString(R.string.more));
            jpTitle.setMoreLink(homeData.getJpAnimesMoreLink());
            jpTitle.setType(4);
            items.add(jpTitle);

            for (int i = 0; i < homeData.getJpAnimes().size(); i++) {
                AnimeItem item = homeData.getJpAnimes().get(i);
                // The four region and movie sections share this pattern: a type-4 header with a
                // more-link, then type-1 entries alternating left and right.
                item.setType(1);
                item.setLeft(i % 2 == 0);
                items.add(item);
            }

            HomeModuleTitle cnTitle = new HomeModuleTitle();
            cnTitle.setTitle(ImageLoader.getContext().getString(R.string.cn_anime));
            cnTitle.setRightText(ImageLoader.getContext().getString(R.string.more));
            cnTitle.setMoreLink(homeData.getCnAnimesMoreLink());
            cnTitle.setType(4);
            items.add(cnTitle);
            for (int i = 0; i < homeData.getCnAnimes().size(); i++) {
                AnimeItem item = homeData.getCnAnimes().get(i);
                item.setType(1);
                item.setLeft(i % 2 == 0);
                items.add(item);
            }

            HomeModuleTitle usaTitle = new HomeModuleTitle();
            usaTitle.setTitle(ImageLoader.getContext().getString(R.string.usa_anime));
            usaTitle.setRightText(ImageLoader.getContext().getString(R.string.more));
            usaTitle.setMoreLink(homeData.getUsaAnimesMoreLink());
            usaTitle.setType(4);
            items.add(usaTitle);

            for (int i = 0; i < homeData.getUsaAnimes().size(); i++) {
                AnimeItem item = homeData.getUsaAnimes().get(i);
                item.setType(1);
                item.setLeft(i % 2 == 0);
                items.add(item);
            }
            HomeModuleTitle movieTitle = new HomeModuleTitle();
            movieTitle.setTitle(ImageLoader.getContext().getString(R.string.movie_anime));
            movieTitle.setRightText(ImageLoader.getContext().getString(R.string.more));
            movieTitle.setMoreLink(homeData.getMovieAnimesMoreLink());
            movieTitle.setType(4);
            items.add(movieTitle);

            for (int i = 0; i < homeData.getMovieAnimes().size(); i++) {
                AnimeItem item = homeData.getMovieAnimes().get(i);
                item.setType(1);
                item.setLeft(i % 2 == 0);
                items.add(item);
            }
        }
    }

    private void addRecentlyUpdate() {
        if (!StringUtils.isEmpty(homeData.getRecentlyUpdate())) {
            // Rounds up so a partial last page still counts. For example, 13 entries give ceil(13
            // / 6.0) = ceil(2.17) = 3 pages.
            pageCount = (int) Math.ceil(homeData.getRecentlyUpdate().size() / 6.0);

            HomeModuleTitle recentlyUpdate = new HomeModuleTitle();
            recentlyUpdate.setResId(R.drawable.empty_icon);
            recentlyUpdate.setTitle(ImageLoader.getContext().getString(R.string.recently_update));
            recentlyUpdate.setRightText(ImageLoader.getContext().getString(R.string.next_batch));
            // A type-0 header whose right-hand text is the next-batch label, used to move between
            // the six-entry pages.
            recentlyUpdate.setType(0);
            items.add(recentlyUpdate);

            // Only the current page of six is added.
            for (int i = (currentPage - 1) * 6; i < homeData.getRecentlyUpdate().size() && i != currentPage * 6; i++) {
                AnimeItem item = homeData.getRecentlyUpdate().get(i);
                item.setLeft(i % 2 == 0);
                item.setType(0);
                items.add(item);
            }
        }
    }

    private void addLatestContribution() {
        if (!StringUtils.isEmpty(homeData.getLatestContribution())) {
            HomeModuleTitle latestContribution = new HomeModuleTitle();
            latestContribution.setTitle(ImageLoader.getContext().getString(R.string.user_contribution));
            latestContribution.setRightText(ImageLoader.getContext().getString(R.string.more));
            // This header is type 1 with a more label, unlike the type-0 and type-4 headers
            // elsewhere.
            latestContribution.setType(1);
            items.add(latestContribution);

            for (int i = 0; i < homeData.getLatestContribution().size(); i++) {
                AnimeItem item = homeData.getLatestContribution().get(i);
                item.setType(1);
                item.setLeft(i % 2 == 0);
                items.add(item);
            }
        }
    }

    private void addEditorRecommend() {
        if (!StringUtils.isEmpty(homeData.getEditorRecommend())) {
            // The editor-pick header sets only an icon and a title, with no type, right text or
            // link. Its entries use type 2.
            HomeModuleTitle editorRecommend = new HomeModuleTitle();
            editorRecommend.setResId(R.drawable.empty_icon);
            editorRecommend.setTitle(ImageLoader.getContext().getString(R.string.editor_recommend));
            items.add(editorRecommend);
            for (int i = 0; i < homeData.getEditorRecommend().size(); i++) {
                AnimeItem item = homeData.getEditorRecommend().get(i);
                item.setType(2);
                item.setLeft(i % 2 == 0);
                items.add(item);
            }
        }
    }
}
