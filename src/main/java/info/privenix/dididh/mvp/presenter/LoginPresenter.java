/*
 * Handles login, registration and password-reset email for a login view. login and register show
 * loading, call the model and store the returned user through UserManager in doOnNext. That
 * happens before the switch to the main thread, so the user is saved before any UI reacts. On
 * success they post the user on EventBus with the tag "LOGIN" and close the activity.
 * retrievePassword only shows a toast. In all three flows, errors first go to BaseObserver's own
 * onError, then loading is hidden, and a generic failure toast appears only when errCode is 0.
 * Each request is tied to the view until the activity's DESTROY event, so a late result is dropped
 * after the screen is gone.
 */
package info.privenix.dididh.mvp.presenter;

import com.jess.arms.mvp.BasePresenter;
import com.jess.arms.utils.RxLifecycleUtils;
import com.trello.rxlifecycle2.android.ActivityEvent;

import info.privenix.dididh.app.BaseObserver;
import info.privenix.dididh.mvp.contract.UserContract;
import info.privenix.dididh.mvp.model.entity.ApiResult;
import info.privenix.dididh.mvp.model.entity.UserInfo;
import info.privenix.dididh.util.ToastUtils2;
import info.privenix.dididh.util.settings.UserManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.simple.eventbus.EventBus;

public class LoginPresenter extends BasePresenter<UserContract.LoginModelContract, UserContract.LoginView> {

    public LoginPresenter(UserContract.LoginModelContract model, UserContract.LoginView rootView) {
        super(model, rootView);
    }

    public void login(String email, String password) {
        mRootView.showLoading();
        // The order matters here. saveLoginUser runs in the chain before observeOn, so the user is
        // already stored when onNext posts the LOGIN event that subscribers may act on.
        mModel.login(email, password)
                .doOnNext(info -> saveLoginUser(info))
                .subscribeOn(Schedulers.io())
                .compose(RxLifecycleUtils.bindUntilEvent(mRootView, ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<UserInfo>() {
                    @Override
                    public void onNext(UserInfo info) {
                        onLoginSuccess(info);
                    }

                    public void onLoginSuccess(UserInfo userInfo) {
                        mRootView.hideLoading();
                        // Subscribers to the "LOGIN" tag receive the signed-in user. Register
                        // success posts under the same tag, so both flows look the same to them.
                        EventBus.getDefault().post(userInfo, "LOGIN");
                        mRootView.getActivity().finish();
                    }

                    @Override
                    public void onError(Throwable error, int errCode) {
                        // BaseObserver handles the error first. The failure toast below shows only
                        // when errCode is 0; other codes get no toast here.
                        super.onError(error, errCode);
                        mRootView.hideLoading();
                        if (errCode == 0)
                            ToastUtils2.getInstance()
                                    .setMessage("登录失败，请稍后重试！")
                                    .show();
                    }
                });
    }

    /**
     * Shared by nothing else; register saves the user in the same way through saveRegisterUser.
     */
    private static void saveLoginUser(UserInfo info) throws Exception {
        UserManager.setUser(info);
    }

    public void register(String nickname, String email, String password, String inviteCode) {
        mRootView.showLoading();
        // Mirrors login: the new user is stored before the main-thread switch, then the activity
        // closes through the same LOGIN event.
        mModel.register(nickname, email, password, inviteCode)
                .doOnNext(info -> saveRegisterUser(info))
                .subscribeOn(Schedulers.io())
                .compose(RxLifecycleUtils.bindUntilEvent(mRootView, ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<UserInfo>() {
                    @Override
                    public void onNext(UserInfo info) {
                        onRegisterSuccess(info);
                    }

                    public void onRegisterSuccess(UserInfo userInfo) {
                        mRootView.hideLoading();
                        EventBus.getDefault().post(userInfo, "LOGIN");
                        mRootView.getActivity().finish();
                    }

                    @Override
                    public void onError(Throwable error, int errCode) {
                        super.onError(error, errCode);
                        mRootView.hideLoading();
                        if (errCode == 0)
                            ToastUtils2.getInstance()
                                    .setMessage("注册失败，请稍后重试！")
                                    .show();
                    }
                });
    }

    private static void saveRegisterUser(UserInfo info) throws Exception {
        UserManager.setUser(info);
    }

    public void retrievePassword(String email) {
        mRootView.showLoading();
        // No user is stored and the screen stays open. Success only hides loading and shows a
        // toast saying the email was sent.
        mModel.sendEmail(email)
                .subscribeOn(Schedulers.io())
                .compose(RxLifecycleUtils.bindUntilEvent(mRootView, ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ApiResult>() {

                    @Override
                    public void onNext(ApiResult apiResult) {
                        onEmailSent(apiResult);
                    }

                    public void onEmailSent(ApiResult apiResult) {
                        mRootView.hideLoading();
                        ToastUtils2.getInstance()
                                .setMessage("发送成功, 请到邮箱/垃圾箱中查看!")
                                .show();
                    }

                    @Override
                    public void onError(Throwable error, int errCode) {
                        super.onError(error, errCode);
                        mRootView.hideLoading();
                        if (errCode == 0)
                            ToastUtils2.getInstance()
                                    .setMessage("邮箱发送失败，请稍后重试！")
                                    .show();
                    }
                });
    }
}
