/*
 * Shows the signed-in user's profile and lets the user edit their nickname, signature, password
 * and avatar, or log out. initData loads the cached user through UserManager off the main thread,
 * stores it in userInfo and fills the views. Each click opens a dialog that is built once and
 * cached in a field. Each confirmed edit calls UserApi and updates userInfo. Saved nickname,
 * signature and avatar changes are also persisted with UserManager.setUser and posted on EventBus
 * under "USERINFO_UPDATE". The avatar goes from image picker to a square crop, then to an
 * UploadManager upload, and ends with an updateAvatar call carrying the new URL.
 */
package info.privenix.dididh.mvp.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.RxLifecycleUtils;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.yalantis.ucrop.UCrop;

import info.privenix.dididh.R;
import info.privenix.dididh.app.BaseObserver;
import info.privenix.dididh.mvp.model.entity.ApiResult;
import info.privenix.dididh.mvp.model.entity.UserInfo;
import info.privenix.dididh.mvp.model.remote.api.UserApi;
import info.privenix.dididh.mvp.ui.view.LoadingDialog;
import info.privenix.dididh.util.ColorUtil;
import info.privenix.dididh.util.DateUtils;
import info.privenix.dididh.util.DialogUtils;
import info.privenix.dididh.util.ImageFileUtils;
import info.privenix.dididh.util.ImageLoader;
import info.privenix.dididh.util.ImageOptions;
import info.privenix.dididh.util.IntentHelper;
import info.privenix.dididh.util.StringUtils;
import info.privenix.dididh.util.ToastUtils;
import info.privenix.dididh.util.ToastUtils2;
import info.privenix.dididh.util.UploadManager;
import info.privenix.dididh.util.settings.UserManager;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

import retrofit2.Response;

/**
 * Every Rx chain here subscribes on the io scheduler, binds to the activity lifecycle, and
 * observes on the main thread before touching views.
 */
public class UserInfoActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar mToolBar;
    @BindView(R.id.iv_avatar)
    ImageView iv_avatar;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_member)
    TextView tv_member;
    @BindView(R.id.tv_sign)
    TextView tv_sign;
    @BindView(R.id.tv_email)
    TextView tv_email;
    @BindView(R.id.tv_uid)
    TextView tv_uid;
    @BindView(R.id.ll_member)
    LinearLayout ll_member;
    /**
     * Set only in showUserInfo, so it stays null until the first emission of UserManager.loadUser;
     * the nickname and signature clicks check for that null before use.
     */
    UserInfo userInfo;

    /**
     * Each dialog is built on its first use and reused afterwards, so the nickname prefill, score
     * text and signature prefill keep the values from that first build.
     */
    MaterialDialog logoutDialog;
    MaterialDialog nicknameDialog;
    MaterialDialog signDialog;
    MaterialDialog passwordDialog;
    LoadingDialog loadingDialog;

    /**
     * Created in initData and used only by the crop-result upload in onActivityResult.
     */
    UploadManager uploadManager;

    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_userinfo;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        setSupportActionBar(mToolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The toolbar back arrow ends the screen the same way as onBackClicked.
        mToolBar.setNavigationOnClickListener(this::onBackClicked);
        uploadManager = new UploadManager();
        // Reading the stored user runs on the io scheduler; results are delivered on the main
        // thread because showUserInfo writes to views.
        UserManager.loadUser()
                .subscribeOn(Schedulers.io())
                .compose(RxLifecycleUtils.bindToLifecycle(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<UserInfo>() {
                    @Override
                    public void onNext(UserInfo user) {
                        showUserInfo(user);
                    }

                    private void showUserInfo(UserInfo user) {
                        // Returns before touching anything when the avatar view is null, so a late
                        // emission neither writes views nor sets userInfo.
                        if (iv_avatar == null)
                            return;
                        userInfo = user;
                        ImageLoader.getInstance().loadImage(UserInfoActivity.this, ImageOptions.builder()
                                .imageView(iv_avatar)
                                .url(userInfo.getAvatar())
                                .circle(true)
                                .build());
                        tv_name.setText(userInfo.getNickname());
                        // Picks the member label: a null expiry shows the activation prompt; an
                        // expiry on or after 2100-01-01 counts as permanent; an expiry later than
                        // now shows its date; anything else reads as expired. For example,
                        // "2030-05-01" checked before that date takes the dated branch. Only the
                        // three non-null branches set the red colour.
                        if (userInfo.getExpire() == null)
                            tv_member.setText("点击激活会员");
                        else if (DateUtils.toMillis(userInfo.getExpire()) >= DateUtils.toMillis("2100-01-01")) {
                            tv_member.setText("永久会员已激活");
                            tv_member.setTextColor(ColorUtil.getColor(R.color.colorToolbar_red));
                        } else if (DateUtils.toMillis(userInfo.getExpire()) > System.currentTimeMillis()) {
                            tv_member.setText("已激活 " + userInfo.getExpire() + " 到期");
                            tv_member.setTextColor(ColorUtil.getColor(R.color.colorToolbar_red));
                        } else {
                            tv_member.setText("会员已过期");
                            tv_member.setTextColor(ColorUtil.getColor(R.color.colorToolbar_red));
                        }
                        tv_sign.setText(userInfo.getSign());
                        tv_email.setText(userInfo.getEmail());
                        tv_uid.setText("UID: " + String.valueOf(userInfo.getUid()));
                    }
                });
    }

    private void onBackClicked(View view) {
        this.finish();
    }

    /**
     * One handler covers every row; the switch below dispatches on the clicked view's id.
     */
    @OnClick({R.id.ll_member, R.id.ll_email, R.id.ll_name, R.id.fl_avatar, R.id.ll_sign, R.id.tv_logout})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_member:
                IntentHelper.startMember(this);
                break;
            case R.id.ll_email:
                // The password layout is inflated once, and its three EditText fields are kept in
                // instance fields so the positive callback reads the same inputs on every later
                // show.
                if (passwordDialog == null) {
                    View dialogView = getLayoutInflater().inflate(R.layout.md_password_update, null);
                    oldPassword = dialogView.findViewById(R.id.et_old);
                    newPassword = dialogView.findViewById(R.id.et_new);
                    confirmPassword = dialogView.findViewById(R.id.et_new2);
                    passwordDialog = new MaterialDialog.Builder(this)
                            .title("修改密码")
                            .customView(dialogView, false)
                            .positiveText("确定修改")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    // Checks run in order and the first failure shows its toast.
                                    // Only the final branch dismisses the dialog explicitly and
                                    // sends the request, so an input like "12345" stops at the
                                    // length check.
                                    if (StringUtils.isEmpty(oldPassword.getText().toString())) {
                                        ToastUtils.show("请输入旧密码!");
                                    } else if (newPassword.getText().toString().length() < 6) {
                                        ToastUtils.show("新密码长度不能低于6位!");
                                    } else if (oldPassword.getText().toString().equals(confirmPassword.getText().toString())) {
                                        ToastUtils.show("新密码不能跟老密码一样!");
                                    } else if (!newPassword.getText().toString().equals(confirmPassword.getText().toString())) {
                                        ToastUtils.show("两次密码不一致!");
                                    } else {
                                        dialog.dismiss();
                                        // The password request takes the old and new text read at
                                        // tap time and returns a raw Retrofit Response.
                                        ImageLoader.getRepositoryManager().obtainRetrofitService(UserApi.class)
                                                .updatePassword(oldPassword.getText().toString(), newPassword.getText().toString())
                                                .subscribeOn(Schedulers.io())
                                                .compose(RxLifecycleUtils.bindToLifecycle(UserInfoActivity.this))
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(new BaseObserver<Response<Void>>() {
                                                    @Override
                                                    public void onNext(Response<Void> response) {
                                                        handlePasswordResponse(response);
                                                    }

                                                    private void handlePasswordResponse(Response<Void> response) {
                                                        // Only HTTP 200 shows the success toast; any other
                                                        // code received through onNext shows nothing.
                                                        if (response.code() == 200)
                                                            ToastUtils2.getInstance().text("修改成功").show();
                                                    }

                                                    @Override
                                                    public void onError(Throwable e) {
                                                        // The base observer's error handling runs first,
                                                        // then the failure toast is shown.
                                                        super.onError(e);
                                                        ToastUtils2.getInstance().text("操作失败!").error();
                                                    }
                                                });
                                    }
                                }
                            }).cancelable(false)
                            .build();
                }
                passwordDialog.show();
                break;
            case R.id.ll_name:
                // Editing needs the loaded user, because the dialog prefills from it; a click
                // before loading finishes does nothing.
                if (userInfo == null) break;
                if (nicknameDialog == null) {
                    // Allows empty input limited to 20 characters. The input callback does
                    // nothing; updateNickname reads the text back from the dialog's EditText
                    // instead.
                    nicknameDialog = new MaterialDialog.Builder(this)
                            .title("修改昵称")
                            .content("需消耗500积分, 当前积分：" + userInfo.getScore())
                            .input("最多20字符", userInfo.getNickname(), true, (dialog, input) -> {
                            })
                            .inputRange(0, 20)
                            .positiveText("确认修改")
                            .onPositive(this::updateNickname)
                            .build();
                }
                nicknameDialog.show();
                break;
            case R.id.ll_sign:
                if (userInfo == null) break;
                if (signDialog == null) {
                    signDialog = new MaterialDialog.Builder(this)
                            .title("修改个签")
                            .input("最多20字符", userInfo.getSign(), true, (dialog, input) -> {
                            })
                            .inputRange(0, 20)
                            .positiveText("确认修改")
                            .onPositive(this::updateSign)
                            .build();
                }
                signDialog.show();
                break;
            case R.id.tv_logout:
                if (logoutDialog == null) {
                    logoutDialog = new MaterialDialog.Builder(this)
                            .title("提醒")
                            .content("退出登录后您将无法享受到同步及会员功能, 确定退出吗?")
                            .positiveText("继续退出")
                            .negativeText("取消")
                            .onPositive(this::logout)
                            .onNegative(UserInfoActivity::cancelDialog)
                            .build();
                }
                logoutDialog.show();
                break;
            case R.id.fl_avatar:
                // The picked image comes back through onActivityResult with
                // ImageFileUtils.REQUEST_PICK_IMAGE.
                ImageFileUtils.pickImage(this);
                break;
        }
    }

    private void updateNickname(MaterialDialog dialog, DialogAction which) {
        // The dialog is closed first. Text equal to the current nickname returns with no request
        // and no score check.
        dialog.cancel();
        if (dialog.getInputEditText().getText().toString().equals(userInfo.getNickname()))
            return;
        // Enforces the 500-point cost against the locally stored score; that score is not lowered
        // here after a successful change.
        if (userInfo.getScore() < 500) {
            ToastUtils2.getInstance().text("您的积分不足!").show();
            return;
        }
        ImageLoader.getRepositoryManager().obtainRetrofitService(UserApi.class)
                .updateNickname(userInfo.getUid(), dialog.getInputEditText().getText().toString())
                .doOnNext(result -> saveNickname(dialog, result))
                .subscribeOn(Schedulers.io())
                .compose(RxLifecycleUtils.bindToLifecycle(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ApiResult>() {
                    @Override
                    public void onNext(ApiResult apiResult) {
                        handleNicknameUpdate(apiResult);
                    }

                    private void handleNicknameUpdate(ApiResult apiResult) {
                        // Posts the same mutated userInfo object, so subscribers to this tag
                        // receive the new nickname.
                        EventBus.getDefault().post(userInfo, "USERINFO_UPDATE");
                        ToastUtils2.getInstance().text("修改成功").show();
                        tv_name.setText(userInfo.getNickname());
                    }

                    @Override
                    public void onError(Throwable error, int errorCode) {
                        super.onError(error, errorCode);
                        // Only error code 0 shows the generic failure toast; for any other code
                        // only the base handler runs.
                        if (errorCode == 0)
                            ToastUtils2.getInstance().text("操作失败，请稍后重试!").error();
                    }
                });
    }

    /**
     * Runs on the io thread inside doOnNext; it copies the dialog's current text into userInfo and
     * stores the whole user.
     */
    private void saveNickname(MaterialDialog dialog, ApiResult result) throws Exception {
        userInfo.setNickname(dialog.getInputEditText().getText().toString());
        UserManager.setUser(userInfo);
    }

    private void logout(MaterialDialog dialog, DialogAction which) {
        // UserManager.logout emits once; performLogout then posts "LOGOUT", shows the toast and
        // switches to a 500 ms timer. The timer's single Long reaches onNext, which closes the
        // screen.
        UserManager.logout()
                .flatMap(UserInfoActivity::performLogout)
                .subscribeOn(Schedulers.io())
                .compose(RxLifecycleUtils.bindToLifecycle(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Long>() {
                    @Override
                    public void onNext(Long code) {
                        handleLogout(code);
                    }

                    private void handleLogout(Long code) {
                        // The emitted value is ignored; receiving it is enough to finish.
                        UserInfoActivity.this.finish();
                    }
                });
    }

    /**
     * Returns a raw ObservableSource so the flatMap reference compiles; the timer emits 0L after
     * 500 ms and then completes.
     */
    private static ObservableSource performLogout(String code) throws Exception {
        EventBus.getDefault().post("", "LOGOUT");
        ToastUtils2.getInstance().text("退出成功!").show();
        return Observable.timer(500, TimeUnit.MILLISECONDS);
    }

    /**
     * Used as the negative-button callback for the logout dialog.
     */
    private static void cancelDialog(MaterialDialog dialog, DialogAction which) {
        dialog.cancel();
    }

    private void updateSign(MaterialDialog dialog, DialogAction which) {
        // Same flow as updateNickname without a score cost: close the dialog, then skip the
        // request when the text equals the current signature.
        dialog.cancel();
        if (dialog.getInputEditText().getText().toString().equals(userInfo.getSign()))
            return;
        ImageLoader.getRepositoryManager().obtainRetrofitService(UserApi.class)
                .updateSign(userInfo.getUid(), dialog.getInputEditText().getText().toString())
                .doOnNext(response -> saveSign(dialog, response))
                .subscribeOn(Schedulers.io())
                .compose(RxLifecycleUtils.bindToLifecycle(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Response<Void>>() {
                    @Override
                    public void onNext(Response<Void> response) {
                        handleSignResponse(response);
                    }

                    private void handleSignResponse(Response<Void> response) {
                        // Checks 200 again because onNext also receives non-200 responses, and the
                        // UI and event should follow only the branch where saveSign stored the
                        // text.
                        if (response.code() == 200) {
                            EventBus.getDefault().post(userInfo, "USERINFO_UPDATE");
                            ToastUtils2.getInstance().text("修改成功").show();
                            tv_sign.setText(userInfo.getSign());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ToastUtils2.getInstance().text("操作失败").error();
                    }
                });
    }

    /**
     * Takes a raw Response; the code check mirrors handleSignResponse so storage and screen agree.
     */
    private void saveSign(MaterialDialog dialog, Response response) throws Exception {
        if (response.code() == 200) {
            userInfo.setSign(dialog.getInputEditText().getText().toString());
            UserManager.setUser(userInfo);
        }
    }

    /**
     * Triggered on the main thread by an "ACTIVATED" event. It replaces the member label text and
     * leaves its colour as it was.
     */
    @Subscriber(tag = "ACTIVATED", mode = ThreadMode.MAIN)
    public void onActivated(String expired) {
        tv_member.setText("恭喜您,已激活会员功能");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Two results chain here: a picked image starts a crop, and the crop result starts the
        // upload.
        if (resultCode == Activity.RESULT_OK && requestCode == ImageFileUtils.REQUEST_PICK_IMAGE) {
            Uri originalUri = data.getData();
            if (originalUri != null) {
                // Crops to a 1:1 ratio no larger than 200 by 200 pixels into a temp "avatar.png";
                // UCrop reports back with UCrop.REQUEST_CROP.
                UCrop.of(originalUri, ImageFileUtils.getTempUri(this, "avatar.png"))
                        .withAspectRatio(1f, 1f)
                        .withMaxResultSize(200, 200)
                        .start(this);
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            final Uri resultUri = UCrop.getOutput(data);
            if (resultUri != null) {
                // The loading dialog is created once and reused for later uploads; onDestroy
                // dismisses it with the other dialogs.
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog(this);
                }
                loadingDialog.show();
                // The key depends only on the uid, so every upload for one user uses the same key;
                // for example, uid 42 gives "42.png".
                String key = userInfo.getUid() + ".png";
                uploadManager.upload(new File(ImageFileUtils.getPath(this, resultUri)), key, this, new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {
                        // Dismissed before the result check, so the loading dialog closes on
                        // success and on failure alike.
                        loadingDialog.dismiss();
                        if (info.isOK()) {
                            // Appending the current millis makes each upload's URL differ even
                            // though the key repeats.
                            String avatarUrl = "http://avatars.example/" + key + "?t=" + System.currentTimeMillis();
                            // Sends the URL to the server without waiting; the local save, event,
                            // toast and image reload below go ahead whatever that call returns.
                            saveAvatar(avatarUrl);
                            userInfo.setAvatar(avatarUrl);
                            UserManager.setUser(userInfo);
                            EventBus.getDefault().post(userInfo, "USERINFO_UPDATE");
                            ToastUtils2.getInstance().text("上传成功").show();
                            ImageLoader.getInstance().loadImage(UserInfoActivity.this, ImageOptions.builder()
                                    .imageView(iv_avatar)
                                    .url(userInfo.getAvatar())
                                    .circle(true)
                                    .build());
                        } else {
                            // The upload library's error text goes to a snackbar alongside the
                            // generic failure toast.
                            ArmsUtils.snackbarText(info.error);
                            ToastUtils2.getInstance().text("图片上传失败!").error();
                        }
                    }
                });
            }
        } else if (resultCode == UCrop.RESULT_ERROR) {
            // This branch checks only the result code, so it handles a crop error whatever the
            // request code.
            final Throwable cropError = UCrop.getError(data);
            cropError.printStackTrace();
            Toast.makeText(this, cropError.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Tells the server the new avatar URL for the current uid; userInfo must already be loaded
     * because its uid is read here.
     */
    private void saveAvatar(String url) {
        ImageLoader.getRepositoryManager().obtainRetrofitService(UserApi.class)
                .updateAvatar(userInfo.getUid(), url)
                .subscribeOn(Schedulers.io())
                .compose(RxLifecycleUtils.bindToLifecycle(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ApiResult>() {
                    @Override
                    public void onNext(ApiResult result) {
                        handleAvatarResult(result);
                    }

                    // the server result is not used
                    private void handleAvatarResult(ApiResult result) {

                    }

                    // failures are ignored silently
                    @Override
                    public void onError(Throwable e, int code) {

                    }

                });
    }

    @Override
    protected void onDestroy() {
        // All five cached dialogs are dismissed before the base teardown runs.
        DialogUtils.dismissAll(
                loadingDialog,
                logoutDialog,
                nicknameDialog,
                signDialog, passwordDialog);
        super.onDestroy();
    }

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
    }
    /**
     * Assigned only when the password dialog is first built, and read only by that dialog's
     * positive callback.
     */
    EditText oldPassword,newPassword,confirmPassword;
}
