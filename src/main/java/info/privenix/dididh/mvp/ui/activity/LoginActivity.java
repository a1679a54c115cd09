/*
 * Runs one screen that switches between signing in and registering, and the nickname field's
 * visibility is the only record of which mode is active. Taps on the submit, switch and hint text
 * views are wired by LoginActivity_ViewBinding. The submit tap checks the form from top to bottom
 * and passes the entered values to the injected LoginPresenter, which reports back through the
 * LoginView methods. In sign-in mode the hint text opens a reused dialog that sends an e-mail
 * address to the presenter for password recovery, and both dialogs are handed to DialogUtils when
 * the activity is destroyed.
 */
package info.privenix.dididh.mvp.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;

import info.privenix.dididh.R;
import info.privenix.dididh.di.module.LoginModule;
import info.privenix.dididh.di.component.LoginActivityComponentImpl;
import info.privenix.dididh.mvp.presenter.LoginPresenter;
import info.privenix.dididh.mvp.contract.UserContract;
import info.privenix.dididh.mvp.ui.view.LoadingDialog;
import info.privenix.dididh.util.DialogUtils;
import info.privenix.dididh.util.StringUtils;

/**
 * 账号登录、注册界面
 */
public class LoginActivity extends BaseActivity<LoginPresenter> implements UserContract.LoginView {

    @BindView(R.id.toolbar)
    Toolbar mToolBar;

    @BindView(R.id.et_nickname)
    TextInputEditText et_nickname;

    @BindView(R.id.et_password)
    TextInputEditText et_password;

    @BindView(R.id.et_email)
    TextInputEditText et_email;

    @BindView(R.id.et_invite_code)
    TextInputEditText et_invite_code;

    @BindView(R.id.tl_nickname)
    TextInputLayout tl_nickname;

    @BindView(R.id.tl_email)
    TextInputLayout tl_email;

    @BindView(R.id.tl_password)
    TextInputLayout tl_password;

    @BindView(R.id.tl_invite_code)
    TextInputLayout tl_invite_code;

    @BindView(R.id.tv_switch)
    TextView tv_switch;

    @BindView(R.id.tv_hint)
    TextView tv_hint;

    @BindView(R.id.tv_login)
    TextView tv_login;

    /**
     * Supplies the layout for this screen, which must contain every view id bound in
     * LoginActivity_ViewBinding, since each one is looked up as required.
     */
    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_login;
    }

    /**
     * Builds the component with a LoginModule that holds this view, then injects this activity,
     * which is where mPresenter gets its value.
     */
    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
        LoginActivityComponentImpl
                .builder()
                .loginModule(new LoginModule(this))
                .appComponent(appComponent)
                .build()
                .inject(this);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        setSupportActionBar(mToolBar);
        // setSupportActionBar just above makes the action bar non-null here, and the navigation
        // listener below closes the screen instead of moving to a parent activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolBar.setNavigationOnClickListener(this::onNavigationClick);
    }

    private void onNavigationClick(View view) {
        finish();
    }

    @OnClick(R.id.tv_login)
    void login(){
        // Checks stop at the first failure, in this order: nickname (register mode only), e-mail,
        // empty password, then a password under 6 characters. Each branch clears the errors of the
        // fields checked before it, so with a nickname, an e-mail and a 4-character password, the
        // nickname and e-mail errors are cleared and only the length error is set.
        if(StringUtils.isEmpty(et_nickname.getText().toString()) && !isLoginMode()){
            tl_nickname.setError("请输入昵称");
        }else if(StringUtils.isEmpty(et_email.getText().toString())){
            tl_nickname.setErrorEnabled(false);
            tl_email.setError("请输入邮箱");
        }else if(StringUtils.isEmpty(et_password.getText().toString())){
            tl_nickname.setErrorEnabled(false);
            tl_email.setErrorEnabled(false);
            tl_password.setError("请输入密码");
        }else if(et_password.getText().toString().length() < 6){
            tl_nickname.setErrorEnabled(false);
            tl_email.setErrorEnabled(false);
            tl_password.setError("密码不能少于6个字符");
        }else {
            tl_nickname.setErrorEnabled(false);
            tl_email.setErrorEnabled(false);
            tl_password.setErrorEnabled(false);
            // Login sends only the e-mail and password, while register also reads the nickname and
            // invite code, and the invite code may be empty because no branch checks it.
            if(isLoginMode()){
                mPresenter.login(et_email.getText().toString(), et_password.getText().toString());
            }else{
                mPresenter.register(et_nickname.getText().toString(),et_email.getText().toString(),
                        et_password.getText().toString(),et_invite_code.getText().toString());
            }
        }
    }

    @OnClick(R.id.tv_switch)
    void switchOperate(){
        // Changes the mode by changing the visibility of the nickname and invite-code layouts,
        // which isLoginMode reads back. It also relabels the title, switch, submit button and hint
        // to match, and in register mode the hint explains the e-mail field instead of acting as a
        // recovery link.
        if(isLoginMode()){
            tl_nickname.setVisibility(View.VISIBLE);
            tl_invite_code.setVisibility(View.VISIBLE);
            getSupportActionBar().setTitle("注册");
            et_nickname.setFocusable(true);
            et_nickname.requestFocus();
            tv_switch.setText("切换登录");
            tv_login.setText("注册");
            tv_hint.setText("邮箱将用于找回密码和接收激活邮件\n" +
                    "没有邮箱的可使用QQ号+@qq.com\n" +
                    "比如: 123456789@qq.com");
        }else {
            tl_nickname.setVisibility(View.GONE);
            tl_invite_code.setVisibility(View.GONE);
            tv_hint.setText("找回密码");
            getSupportActionBar().setTitle("登录");
            tv_switch.setText("切换注册");
            tv_login.setText("登录");
        }
    }

    @OnClick(R.id.tv_hint)
    void retrievePassword(){
        // Taps on the hint do nothing in register mode, where it only shows e-mail advice.
        if(!isLoginMode()) return;
        // Built on the first tap and reused after that. Input is limited to 50 characters, and the
        // confirm action reads the text from the dialog's edit field, not from the input callback.
        if (retrievePasswordDialog == null) {
            // Asks for the account e-mail and hands it to the presenter on confirm
            retrievePasswordDialog = new MaterialDialog.Builder(this)
                    .title("找回密码")
                    .input("请输入邮箱", "", false, LoginActivity::onEmailInput)
                    .inputRange( 0, 50)
                    .positiveText("确认")
                    .onPositive(this::onRetrieveConfirm)
                    .build();
        }
        retrievePasswordDialog.show();
    }

    /**
     * Cancels the dialog first, then forwards the typed address as entered.
     */
    private void onRetrieveConfirm(MaterialDialog dialog, DialogAction which) {
        dialog.cancel();
        mPresenter.retrievePassword(dialog.getInputEditText()
                .getText().toString());
    }

    private static void onEmailInput(MaterialDialog dialog, CharSequence sequence) { }

    @Override
    public void launchActivity(@NonNull Intent intent) {

    }

    /******************* Loading OR Hint START *******************/

    LoadingDialog loadingDialog;
    /**
     * Stays null until the hint is first tapped in login mode.
     */
    MaterialDialog retrievePasswordDialog;

    @Override
    public void showLoading() {
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        loadingDialog.hide();
    }

    @Override
    public void showMessage(@NonNull String message) {

    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    protected void onDestroy() {
        // Both dialogs go to DialogUtils before the base teardown, and retrievePasswordDialog is
        // still null if recovery was never opened.
        DialogUtils.dismiss(loadingDialog,retrievePasswordDialog);
        super.onDestroy();
    }

    /**
     * Only GONE counts as login mode, and VISIBLE or INVISIBLE both count as register mode, so the
     * layout's initial visibility decides which mode the screen opens in.
     */
    private boolean isLoginMode() {
        return tl_nickname.getVisibility() == View.GONE;
    }

    /******************* Loading OR Hint END *******************/
}
