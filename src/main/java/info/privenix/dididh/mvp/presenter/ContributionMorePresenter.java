/*
 * Loads the contributions under a module link into the adapter as one list with no paging.
 * requestData runs the request on the IO scheduler, delivers it on the main thread and replaces
 * the adapter's data on success. On error it hides the loading state and shows the request_error
 * string. It calls hideLoading in both outcomes, but never calls showLoading itself.
 */
package info.privenix.dididh.mvp.presenter;

import com.jess.arms.mvp.BasePresenter;
import com.jess.arms.utils.RxLifecycleUtils;
import com.trello.rxlifecycle2.android.FragmentEvent;

import info.privenix.dididh.R;
import info.privenix.dididh.app.BaseObserver;
import info.privenix.dididh.mvp.contract.CategoryContract;
import info.privenix.dididh.mvp.model.entity.AnimeItem;
import info.privenix.dididh.mvp.ui.adapter.ContributionMoreAdapter;
import info.privenix.dididh.util.ToastUtils2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import javax.inject.Inject;

/**
 * Presenter that loads contributions for a module link and binds its request to the fragment's
 * lifecycle.
 */
public class ContributionMorePresenter extends BasePresenter<CategoryContract.ContributionModel, CategoryContract.ContributionView> {

    @Inject
    ContributionMoreAdapter adapter;

    @Inject
    public ContributionMorePresenter(CategoryContract.ContributionModel model, CategoryContract.ContributionView rootView) {
        super(model, rootView);
    }

    /**
     * Each call starts a new request without cancelling an earlier one, and whichever result
     * arrives replaces the whole list.
     */
    public void requestData(String link) {
        mModel.getContributions(link)
                .subscribeOn(Schedulers.io())
                .compose(RxLifecycleUtils.bindUntilEvent(mRootView, FragmentEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onNext(Object o) {
                        handleResult((List<AnimeItem>) o);
                    }

                    public void handleResult(List<AnimeItem> list) {
                        mRootView.hideLoading();
                        adapter.setNewData(list);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mRootView.hideLoading();

                        // The message is resolved from the request_error string resource through
                        // the view's activity, so it follows the app's locale.
                        ToastUtils2.getInstance().showToast(mRootView.getActivity().getString(R.string.request_error)).show();
                    }
                });
    }
}
