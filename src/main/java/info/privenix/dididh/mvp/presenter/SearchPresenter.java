/*
 * Runs paged searches for a keyword under a chosen SearchRule and feeds the results into a
 * SearchAdapter, and separately loads one item's AnimeDetail behind a loading dialog. search()
 * converts the keyword with TextConverter, resets page to 0 and calls loadPage(). Each successful
 * loadPage() replaces or appends adapter data and advances page, and refresh() reloads from page 0
 * with the same keyword. keyword, page and rule are state shared by these calls. setRule must run
 * before any load, because loadPage passes rule to the model and its error path reads
 * rule.getType(). The adapter field is set through SearchPresenterInjector.
 */
package info.privenix.dididh.mvp.presenter;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.OnLifecycleEvent;

import com.jess.arms.mvp.BasePresenter;
import com.jess.arms.utils.RxLifecycleUtils;

import info.privenix.dididh.app.BaseObserver;
import info.privenix.dididh.mvp.contract.SearchContract;
import info.privenix.dididh.mvp.model.entity.AnimeDetail;
import info.privenix.dididh.mvp.model.entity.PageResult;
import info.privenix.dididh.mvp.model.entity.SearchResult;
import info.privenix.dididh.mvp.model.entity.SearchRule;
import info.privenix.dididh.mvp.model.remote.SiteUrls;
import info.privenix.dididh.mvp.ui.adapter.SearchAdapter;
import info.privenix.dididh.util.StringUtils;
import info.privenix.dididh.util.ToastUtils2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import textconvert.core.impl.TextConverter;

public class SearchPresenter extends BasePresenter<SearchContract.SearchModel, SearchContract.SearchView> {

    SearchAdapter adapter;

    private String keyword;
    private int page = 0;
    private SearchRule rule;

    public SearchPresenter(SearchContract.SearchModel model, SearchContract.SearchView rootView) {
        super(model, rootView);
    }

    public void search(String text) {
        // When a keyword is already stored and equals text, nothing is requested and the current
        // results stay; text must be non-null because of the equals call below.
        if (StringUtils.isNotEmpty(keyword) && keyword.equals(text)) {
            return;
        }
        // One fixed search term is swapped for a shorter fixed term before conversion.
        if (text.equals("\u77f3\u7eaa\u5143")) {
            text = "\u77f3";
        }
        mRootView.showLoading();
        keyword = convertKeyword(text);
        // Resetting page to 0 sends the success handler into the first-page branch, which replaces
        // the adapter data instead of appending to it.
        page = 0;
        loadPage();
    }

    /**
     * Fetches the detail for url on the IO thread, bound to the view's lifecycle, and shows it in
     * the view once the loading dialog is hidden.
     */
    public void downloadFromBaidu(String url) {
        mRootView.showLoadingDialog();
        mModel.getAnimeDetail(url)
                .subscribeOn(Schedulers.io())                                         //被观察者在IO线程进行网络请求
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .observeOn(AndroidSchedulers.mainThread())                            //回到主线程 处理请求结果
                .subscribe(new BaseObserver<AnimeDetail>() {
                    @Override
                    public void onNext(AnimeDetail animeDetail) {
                        onSuccess(animeDetail);
                    }

                    public void onSuccess(AnimeDetail result) {
                        // The callback may arrive after the view reference is cleared, so it stops
                        // here instead of touching a null view.
                        if (mRootView == null) return;
                        mRootView.hideLoadingDialog();
                        mRootView.showDetail(result);
                    }

                    @Override
                    public void onError(Throwable e, int code) {
                        super.onError(e, code);
                        if (mRootView == null) return;
                        mRootView.hideLoadingDialog();
                        // Only code 0 produces a message here; other codes get no message from
                        // this method beyond what super.onError does.
                        if (code == 0) {
                            mRootView.showMessage("\u6570\u636e\u83b7\u53d6\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5\uff01");
                        }
                    }
                });
    }


    /**
     * Returns TextConverter's converted text, or the input unchanged if the conversion throws
     * IOException.
     */
    public String convertKeyword(String text) {
        String s = text;
        try {
            s = TextConverter.getInstance().convert(s);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * Requests the current page for rule and keyword. For example, after search() page is 0; a
     * successful response sets page to 1, so the next call asks for page 1.
     */
    public void loadPage() {
        mModel.search(rule, keyword, page)
                .subscribeOn(Schedulers.io())                                         //被观察者在IO线程进行网络请求
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .observeOn(AndroidSchedulers.mainThread())                            //回到主线程 处理请求结果
                .subscribe(new BaseObserver<PageResult<SearchResult>>() {
                    @Override
                    public void onNext(PageResult<SearchResult> result) {
                        onSuccess(result);
                    }

                    public void onSuccess(PageResult<SearchResult> result) {
                        if (mRootView == null) return;
                        if (page == 0) {
                            mRootView.hideLoading();
                            adapter.setNewData(result.getResults());
                            // An empty first page still goes through setNewData first, so the list
                            // is cleared before the toast appears.
                            if (StringUtils.isEmpty(result.getResults())) {
                                ToastUtils2.make().setText("\u4ec0\u4e48\u90fd\u6ca1\u6709, \u51cf\u5c11\u51e0\u4e2a\u5b57\u518d\u641c\u7d22\u770b\u770b\u5427!").setDuration(0).show();
                            }
                            // A first page without more results closes the adapter's load-more
                            // state right away.
                            if (!result.hasMore()) {
                                adapter.loadMoreEnd();
                            }
                        } else {
                            adapter.addData(result.getResults());
                            if (result.hasMore()) {
                                adapter.loadMoreComplete();
                            } else {
                                adapter.loadMoreEnd();
                            }
                        }
                        // page advances only on success, so after a failure the next loadPage
                        // requests the same page number again.
                        page++;
                    }

                    @Override
                    public void onError(Throwable e, int code) {
                        super.onError(e, code);
                        if (mRootView == null) return;
                        // The loading indicator is hidden on every failure, before choosing
                        // between a mirror retry, a toast and loadMoreFail.
                        mRootView.hideLoading();
                        // A first-page failure on the HUAYUAN rule switches SiteUrls.useMirror on
                        // once and retries. Because the flag stays true, that branch cannot
                        // repeat, so there is no retry loop.
                        if (page == 0 && rule.getType().equals("HUAYUAN") && !SiteUrls.useMirror) {

                            ToastUtils2.make().setText("\u641c\u7d22\u5931\u8d25\uff0c\u6b63\u5728\u4e3a\u4f60\u5207\u6362\u5230\u955c\u50cf\u670d\u52a1\u5668\uff0c\u8bf7\u7a0d\u540e!").show();
                            SiteUrls.useMirror = true;
                            loadPage();

                        } else {
                            // A first-page toast is shown only when the error code is 0. Every
                            // other failure is reported through adapter.loadMoreFail().
                            if (page == 0 && code == 0) {
                                ToastUtils2.make().setText("\u641c\u7d22\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5!").show();
                            } else {
                                adapter.loadMoreFail();
                            }
                        }
                    }
                });
    }


    /**
     * Runs when the observed lifecycle pauses, so a loading indicator does not stay up after the
     * screen leaves the foreground.
     */
    @OnLifecycleEvent(value = Lifecycle.Event.ON_PAUSE)
    public void hideLoading() {
        mRootView.hideLoading();
    }

    /**
     * Keeps keyword and rule and restarts at page 0, so the first page replaces the list; unlike
     * search(), it does not call showLoading.
     */
    public void refresh() {
        page = 0;
        loadPage();
    }

    /**
     * Only stores the rule; nothing reloads until search, refresh or loadPage runs.
     */
    public void setRule(SearchRule rule) {
        this.rule = rule;
    }
}
