package info.privenix.dididh.mvp.presenter;

import com.jess.arms.mvp.BasePresenter;
import com.jess.arms.utils.RxLifecycleUtils;
import com.trello.rxlifecycle2.android.ActivityEvent;

import info.privenix.dididh.app.BaseObserver;
import info.privenix.dididh.mvp.contract.PlayDetailContract;
import info.privenix.dididh.mvp.model.entity.ApiResult;
import info.privenix.dididh.mvp.model.entity.PlayDetail;
import info.privenix.dididh.mvp.model.remote.api.PlayApi;
import info.privenix.dididh.util.ImageLoader;
import info.privenix.dididh.util.ToastUtils2;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * Presenter for the play screen: loads play details and can hide the view's bar after a fixed delay.
 */
public class PlayPresenter extends BasePresenter<PlayDetailContract.PlayContract, PlayDetailContract.PlayView> {

    BaseObserver<Long> timerObserver;

    public PlayPresenter(PlayDetailContract.PlayContract model, PlayDetailContract.PlayView rootView) {
        super(model, rootView);
    }


    /**
     * Shows loading before the request. Both the success and error paths hide it again, so the
     * indicator never stays up after a result.
     */
    public void switchEpisode(String url) {
        mRootView.showLoading();
        mModel.getPlayDetail(url)
                .subscribeOn(Schedulers.io())
                .compose(RxLifecycleUtils.bindUntilEvent(mRootView, ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<PlayDetail>() {
                    @Override
                    public void onNext(PlayDetail detail) {
                        showDetail(detail);
                    }

                    // The detail is handed to the view before loading is hidden, so the indicator
                    // covers the whole update.
                    public void showDetail(PlayDetail detail) {
                        mRootView.showDetail(detail);
                        mRootView.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base observer's handling runs first; the view is then cleaned up and
                        // a fixed toast is shown.
                        super.onError(e);
                        mRootView.hideLoading();
                        ToastUtils2.make().setText("\u6570\u636e\u83b7\u53d6\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5\uff01").show();
                    }
                });
    }

    /**
     * Hides the view's bar (hideLoading) 3 seconds after the latest call. Calling again restarts
     * the countdown because the previous timer is disposed first. For example, calls at 0 s and
     * 2 s hide it at 5 s, not at 3 s.
     */
    public void hideTopBarLater() {
        if (timerObserver != null && !timerObserver.isDisposed()) {
            timerObserver.dispose();
        }
        // The handle is kept so that a later call can cancel this timer.
        timerObserver = Observable.timer(3, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .compose(RxLifecycleUtils.bindUntilEvent(mRootView, ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new BaseObserver<Long>() {
                    @Override
                    public void onNext(Long aLong) {
                        onTick(aLong);
                    }

                    public void onTick(final Long aLong) {
                        // The view may already be detached when the timer fires.
                        if (mRootView == null) return;
                        mRootView.hideLoading();
                    }

                });


    }

    /**
     * Posts the page url, the title and the chosen play link. The result is passed to onSuccess,
     * whose body is empty.
     */
    public void recordPlay(String url, String name, String playLink) {
        ImageLoader.getRepositoryManager().obtainRetrofitService(PlayApi.class)
                .postPlay(url, name, playLink)
                .subscribeOn(Schedulers.io())                                         //被观察者在IO线程进行网络请求
                .compose(RxLifecycleUtils.bindUntilEvent(mRootView, ActivityEvent.DESTROY))
                //请求所在的生命周期,这里就是activity
                .observeOn(AndroidSchedulers.mainThread())                            //回到主线程 处理请求结果
                .subscribe(new BaseObserver<ApiResult>() {
                    @Override
                    public void onNext(ApiResult apiResult) {
                        onSuccess(apiResult);
                    }

                    public void onSuccess(ApiResult value) {
                    }
                });
    }
}
