package info.privenix.dididh.mvp.contract;

import android.app.Activity;

import com.jess.arms.mvp.IModel;
import com.jess.arms.mvp.IView;

import info.privenix.dididh.mvp.model.entity.ApiResult;
import info.privenix.dididh.mvp.model.entity.UserInfo;

import io.reactivex.Observable;

public interface UserContract {

    /**
     * Login and registration both emit a UserInfo; sendEmail gives back only an ApiResult.
     */
    interface LoginModelContract extends IModel {
        Observable<ApiResult> sendEmail(String email);
        /**
         * inviteCode is the fourth parameter; callers must keep the argument order as declared.
         */
        Observable<UserInfo> register(String nickname, String email, String password, String inviteCode);
        Observable<UserInfo> login(String email, String password);
    }

    interface LoginView extends IView {
        Activity getActivity();
    }
}
