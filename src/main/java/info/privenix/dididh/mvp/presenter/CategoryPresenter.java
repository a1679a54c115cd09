/*
 * Loads a filtered, paged anime list: the area, genre and year setters store filters, loadList
 * turns them into a query fragment and sends it with the page number to the model, and loadFilters
 * fills the view's filter choices from the model. Page 0 means a first page, so loadList shows a
 * loading indicator and the result replaces the adapter's data, while higher pages append.
 * resetPage must be called before loadList for a filter change to replace the list instead of
 * appending to it. At most one request is live, because loadList disposes the previous observer
 * before subscribing a new one.
 */
package info.privenix.dididh.mvp.presenter;

import com.jess.arms.mvp.BasePresenter;
import com.jess.arms.utils.RxLifecycleUtils;
import com.trello.rxlifecycle2.android.ActivityEvent;

import info.privenix.dididh.app.BaseObserver;
import info.privenix.dididh.mvp.contract.TagContract;
import info.privenix.dididh.mvp.model.entity.AnimeItem;
import info.privenix.dididh.mvp.model.entity.PageResult;
import info.privenix.dididh.mvp.ui.adapter.AnimeListAdapter;
import info.privenix.dididh.util.StringUtils;
import info.privenix.dididh.util.ToastUtils2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.inject.Inject;

public class CategoryPresenter extends BasePresenter<TagContract.CategoryModelContract, TagContract.CategoryView> {

    @Inject
    AnimeListAdapter adapter;

    /**
     * Observer returned by the last subscribeWith, kept so the next loadList can dispose a request
     * that is still running.
     */
    private BaseObserver<PageResult<AnimeItem>> subscription = null;
    /**
     * Zero-based page counter: 0 selects the first-page path in both the result and the error
     * handler, and each success increments it.
     */
    private int page = 0;
    /**
     * A null value means no filter for that field.
     */
    private String area, genre, year;

    @Inject
    public CategoryPresenter(TagContract.CategoryModelContract model, TagContract.CategoryView rootView) {
        super(model, rootView);
    }

    public void loadFilters() {
        mRootView.showAreas(mModel.getAreas());
        mRootView.showGenres(mModel.getTypes());
        mRootView.showYears(mModel.getYears());
    }

    public void resetPage() {
        page = 0;
    }

    public void setArea(String area) {
        // Any label containing "全部" clears the filter; a null argument throws
        // NullPointerException, since contains is called on it.
        this.area = area.contains("全部") ? null : area;
    }

    public void setGenre(String genre) {
        this.genre = genre.contains("全部") ? null : genre;
    }

    public void setYear(String year) {
        // Years of at most two characters get a "20" prefix, so "19" becomes "2019", while "2019"
        // passes through unchanged.
        this.year = year.contains("全部") ? null : (year.length() <= 2 ? "20" + year : year);
    }

    public void loadList() {
        if (subscription != null && !subscription.isDisposed())
            subscription.dispose();
        // Every parameter is appended with a leading '&', so the fragment is meant to follow an
        // existing query string.
        String url = "";
        if (StringUtils.isEmpty(genre)) {
            // "&fl=0" is added for the first empty filter, and later empty filters skip it once it
            // is present. With only year "2019" set, the result is "&fl=0&nf=2019"; with only
            // genre X, it is "&gj=X&fl=0".
            url += "&fl=0";
        } else {
            try {
                // Genre and area are percent-encoded from their GB18030 bytes, whereas the year is
                // appended raw.
                url = url + "&gj=" + URLEncoder.encode(genre, "gb18030");
            } catch (UnsupportedEncodingException e) {
                // If encoding fails, the url is left unchanged, so that filter is silently dropped
                // from the query.
                e.printStackTrace();
            }
        }
        if (StringUtils.isEmpty(area)) {
            if (!url.contains("fl")) url += "&fl=0";
        } else {
            try {
                url = url + "&dq=" + URLEncoder.encode(area, "gb18030");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        if (StringUtils.isEmpty(year)) {
            if (!url.contains("fl")) url += "&fl=0";
        } else {
            url = url + "&nf=" + year;
        }
        // Only a first page shows the full loading indicator; later pages rely on the adapter's
        // load-more state.
        if (page == 0)
            mRootView.showLoading();

        // subscribeWith returns the observer it was given, which is what lets it be stored for
        // disposal.
        subscription = (BaseObserver) mModel.getCategoryAnime(url, page)
                .subscribeOn(Schedulers.io())
                .compose(RxLifecycleUtils.bindUntilEvent(mRootView, ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new BaseObserver() {
                    @Override
                    public void onNext(Object o) {
                        handleResult((PageResult<AnimeItem>) o);
                    }

                    public void handleResult(PageResult<AnimeItem> result) {
                        if (mRootView == null) return;

                        if (page == 0) {
                            mRootView.hideLoading();
                            adapter.setNewData(result.getResults());
                            if (StringUtils.isEmpty(result.getResults())) {
                                // An empty first page leaves the list empty and prompts the user,
                                // through a toast, to pick another category.
                                ToastUtils2.getInstance().showToast("什么都没有, 换个分类看看吧!").setGravity(0).show();
                            }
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
                        mRootView.hideLoading();
                        // The counter advances only here, after a successful result, so the next
                        // loadList continues with the following page.
                        page++;
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (mRootView == null) return;

                        // The counter still reads the failed page, so page 0 only hides the
                        // indicator and a later page marks load-more as failed for a retry.
                        if (page == 0) {
                            mRootView.hideLoading();
                        } else {
                            adapter.loadMoreFail();
                        }
                    }
                });
    }
}
