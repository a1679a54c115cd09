/*
 * Loads the user's play history or collections into the CollectionAdapter page by page, and
 * deletes single entries. Paging uses a timestamp cursor rather than a page number: loadFirstPage
 * passes null, and loadNextPage passes a time taken from the last item the adapter currently
 * holds, which is createTime for history and updateTime for collections. Because of this,
 * loadNextPage needs at least one item to be loaded. The load requests end when the activity is
 * destroyed, while the delete request is bound to the view's lifecycle.
 */
package info.privenix.dididh.mvp.presenter;

import com.jess.arms.mvp.BasePresenter;
import com.jess.arms.utils.RxLifecycleUtils;
import com.trello.rxlifecycle2.android.ActivityEvent;

import info.privenix.dididh.app.BaseObserver;
import info.privenix.dididh.mvp.contract.AnimeListContract;
import info.privenix.dididh.mvp.model.entity.ApiResult;
import info.privenix.dididh.mvp.model.entity.CollectionItem;
import info.privenix.dididh.mvp.model.entity.PageResult;
import info.privenix.dididh.mvp.ui.activity.CollectionActivity;
import info.privenix.dididh.mvp.ui.adapter.CollectionAdapter;
import info.privenix.dididh.util.ToastUtils2;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

/**
 * Presenter for a collection list; the "type" intent extra decides whether the play history or
 * the collections are paged.
 */
public class CollectionPresenter extends BasePresenter<AnimeListContract.CollectionModelContract, AnimeListContract.CollectionView> {

    @Inject
    CollectionAdapter adapter;

    /**
     * Only a match with CollectionActivity.TYPE_HISTORY matters; any other value, null included,
     * selects collections, because equals is called on the constant.
     */
    String type;

    @Inject
    public CollectionPresenter(AnimeListContract.CollectionModelContract model, AnimeListContract.CollectionView rootView) {
        super(model, rootView);
        type = mRootView.getActivity().getIntent().getStringExtra("type");
    }

    public void loadFirstPage() {
        mRootView.showLoading();

        // A null cursor asks the model for the newest entries.
        Observable<PageResult<CollectionItem>> collection = CollectionActivity.TYPE_HISTORY.equals(type)
                ? mModel.getHistory(null) : mModel.getCollections(null);
        collection
                .subscribeOn(Schedulers.io())
                .compose(RxLifecycleUtils.bindUntilEvent(mRootView, ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onNext(Object o) {
                        handleResult((PageResult<CollectionItem>) o);
                    }

                    public void handleResult(PageResult<CollectionItem> result) {
                        if (mRootView == null) return;

                        mRootView.hideLoading();
                        adapter.setNewData(result.getResults());
                        if (!result.hasMore()) {
                            adapter.loadMoreEnd();
                        }
                    }

                    @Override
                    public void onError(Throwable e, int code) {
                        super.onError(e, code);
                        if (mRootView == null) return;

                        mRootView.hideLoading();
                        // The toast is shown only when code is 0; for other codes only
                        // BaseObserver's handling and the hidden indicator apply.
                        if (code == 0) {
                            ToastUtils2.getInstance().showToast("数据获取失败，请稍后重试！").show();
                        }
                    }
                });
    }

    public void loadNextPage() {
        // This throws IndexOutOfBoundsException when the adapter is empty, since the index would
        // be -1.
        CollectionItem lastItem = adapter.getData().get(adapter.getData().size() - 1);
        // The cursor is recomputed from the adapter on every call, so after a failed load the
        // retry sends the same timestamp again.
        Observable<PageResult<CollectionItem>> collection = CollectionActivity.TYPE_HISTORY.equals(type)
                ? mModel.getHistory(lastItem.getCreateTime())
                : mModel.getCollections(lastItem.getUpdateTime());
        collection
                .subscribeOn(Schedulers.io())
                .compose(RxLifecycleUtils.bindUntilEvent(mRootView, ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onNext(Object o) {
                        handleMoreResult((PageResult<CollectionItem>) o);
                    }

                    public void handleMoreResult(PageResult<CollectionItem> result) {
                        adapter.addData(result.getResults());
                        if (result.hasMore()) {
                            adapter.loadMoreComplete();
                        } else {
                            adapter.loadMoreEnd();
                        }
                    }

                    @Override
                    public void onError(Throwable e, int code) {
                        super.onError(e, code);
                        // There is no page counter to roll back here, so marking load-more as
                        // failed is enough for a retry.
                        adapter.loadMoreFail();
                    }
                });
    }

    /**
     * Deletes the item's history entry or collection on the server, then removes the item from
     * the adapter wherever it is by then.
     */
    public void removeItem(final int position) {
        final CollectionItem item = adapter.getItem(position);
        // Without an item there is nothing to delete, so no dialog is shown and no request is
        // made.
        if (item == null) return;

        mRootView.showLoadingDialog();
        // A history entry is deleted by its latest play URL, whereas a collection is deleted by
        // its own URL.
        Observable<ApiResult> observable = CollectionActivity.TYPE_HISTORY.equals(type)
                ? mModel.deleteHistory(item.getLatestPlayUrl())
                : mModel.deleteCollect(item.getUrl());
        observable
                .subscribeOn(Schedulers.io())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onNext(Object o) {
                        handleRemoveResult((ApiResult) o);
                    }

                    public void handleRemoveResult(ApiResult apiResult) {
                        // The returned ApiResult is not inspected, so any response that reaches
                        // onNext removes the row.
                        mRootView.hideLoading();
                        // The item is looked up again, since the list may have changed during the
                        // request; a row no longer shown is left alone.
                        int index = adapter.getData().indexOf(item);
                        if (index >= 0) adapter.remove(index);
                    }

                    @Override
                    public void onError(Throwable e, int code) {
                        super.onError(e, code);
                        mRootView.hideLoading();
                        // As when loading, the failure toast appears only for code 0.
                        if (code == 0) {
                            ToastUtils2.getInstance().showToast("操作失败，请稍后重试！").show();
                        }
                    }
                });
    }
}
