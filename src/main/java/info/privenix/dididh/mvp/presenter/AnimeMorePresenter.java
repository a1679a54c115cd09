/*
 * Pages an anime list for the link taken from the hosting activity's intent and feeds it into the
 * injected adapter. refresh starts over at page 1 and replaces the adapter's data, while
 * loadNextPage requests the page the shared counter holds and appends. Each successful response,
 * from either method, advances that counter, so after a successful refresh loadNextPage asks for
 * page 2. Every request runs on the IO scheduler, is delivered on the main thread and is dropped
 * when the activity is destroyed.
 */
package info.privenix.dididh.mvp.presenter;

import com.jess.arms.mvp.BasePresenter;
import com.jess.arms.utils.RxLifecycleUtils;
import com.trello.rxlifecycle2.android.ActivityEvent;

import info.privenix.dididh.app.BaseObserver;
import info.privenix.dididh.mvp.contract.HistoryContract;
import info.privenix.dididh.mvp.model.entity.AnimeItem;
import info.privenix.dididh.mvp.model.entity.PageResult;
import info.privenix.dididh.mvp.ui.adapter.AnimeListAdapter;
import info.privenix.dididh.util.ToastUtils2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

public class AnimeMorePresenter extends BasePresenter<HistoryContract.AnimeModel, HistoryContract.AnimeView> {
    /**
     * Next page to request. refresh sets it to 1, and it is incremented only after a successful
     * response, so a failed request leaves it unchanged and a retry asks for the same page.
     */
    int page = 1;
    private String link;

    @Inject
    AnimeListAdapter adapter;

    @Inject
    public AnimeMorePresenter(HistoryContract.AnimeModel model, HistoryContract.AnimeView rootView) {
        super(model, rootView);
        // The intent is read during construction, so the root view must already return its
        // activity here; a missing "link" extra leaves link null, and null is then passed to every
        // model call.
        link = mRootView.getActivity().getIntent().getStringExtra("link");
    }

    public void refresh() {
        page = 1;
        mRootView.showLoading();
        mModel.getAnimeList(link, page)
                .subscribeOn(Schedulers.io())
                .compose(RxLifecycleUtils.bindUntilEvent(mRootView, ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onNext(Object o) {
                        // BaseObserver is subscribed raw, so the item arrives as Object and is
                        // cast to the page type the model emits.
                        handleResult((PageResult<AnimeItem>) o);
                    }

                    public void handleResult(PageResult<AnimeItem> result) {
                        if (mRootView == null) return;

                        mRootView.hideLoading();
                        // setNewData replaces the list instead of appending, which is what makes
                        // this a refresh rather than another page.
                        adapter.setNewData(result.getResults());
                        // When the first page is already the last, load-more is ended at once so
                        // the adapter does not ask for a second page.
                        if (!result.hasMore()) {
                            adapter.loadMoreEnd();
                        }
                        page++;
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The loading indicator is hidden before the error is passed on to
                        // BaseObserver's own handling.
                        mRootView.hideLoading();
                        super.onError(e);
                    }

                    @Override
                    public void onError(Throwable e, int code) {
                        super.onError(e, code);
                        ToastUtils2.getInstance().showToast("数据获取失败，请稍后重试！").show();
                    }
                });
    }

    public void loadNextPage() {
        // No loading indicator is shown here; progress is the adapter's load-more state, which
        // loadMoreComplete, loadMoreEnd or loadMoreFail closes.
        mModel.getAnimeList(link, page)
                .subscribeOn(Schedulers.io())
                .compose(RxLifecycleUtils.bindUntilEvent(mRootView, ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onNext(Object o) {
                        handleMoreResult((PageResult<AnimeItem>) o);
                    }

                    public void handleMoreResult(PageResult<AnimeItem> result) {
                        adapter.addData(result.getResults());
                        if (result.hasMore()) {
                            adapter.loadMoreComplete();
                        } else {
                            adapter.loadMoreEnd();
                        }
                        page++;
                    }

                    @Override
                    public void onError(Throwable e, int code) {
                        super.onError(e, code);
                        // The counter is not advanced on failure, so a retried load-more requests
                        // the same page again.
                        adapter.loadMoreFail();
                    }
                });
    }
}
