/*
 * Shows the membership and donation page. Each time the screen resumes, onResume reads the current
 * user and rebuilds the reminder text with three tappable spans: one copies the contact ID, one
 * opens the help page and one copies the public account name. initData turns on link movement so
 * those spans receive taps. The ll_google button needs a logged-in user, as found by the last
 * onResume. Without one it sends the user to LoginActivity; otherwise it opens the help page.
 */
package info.privenix.dididh.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;
import com.qmuiteam.qmui.span.QMUITouchableSpan;
import com.qmuiteam.qmui.widget.textview.QMUISpanTouchFixTextView;

import info.privenix.dididh.R;
import info.privenix.dididh.mvp.model.entity.UserInfo;
import info.privenix.dididh.util.ColorUtil;
import info.privenix.dididh.util.DialogUtils;
import info.privenix.dididh.util.IntentHelper;
import info.privenix.dididh.util.ToastUtils2;
import info.privenix.dididh.util.settings.AppConfigSettings;
import info.privenix.dididh.util.settings.UserManager;
import info.privenix.dididh.util.settings.VipSettings;

public class DonateActivity extends BaseActivity {

    /**
     * Read once when the class loads, unlike the per-instance fields below.
     */
    private static final String publicAccountName = AppConfigSettings.getPublicAccountName();
    // Read for each opened page, so they follow the current VIP state.
    private final String helpUrl = UserManager.isActivated() ? "https://www.jianshu.com/p/a924487fdaab" : "https://www.jianshu.com/p/bda435347d20";
    private final String linkHint = UserManager.isActivated() ? "点击查看其他方式" : "";
    @BindView(R.id.toolbar)
    Toolbar mToolBar;
    @BindView(R.id.tv_remind)
    QMUISpanTouchFixTextView tv_remind;
    @BindView(R.id.tv_description)
    TextView tv_description;
    /**
     * Refreshed in every onResume, so returning from LoginActivity picks up a new login before the
     * next button tap.
     */
    UserInfo userInfo;
    String userId;
    private String payUrl = VipSettings.getPayUrl();
    MaterialDialog dialog = null;
    MaterialDialog progressDialog = null;


    @Override
    protected void onResume() {
        super.onResume();
        // The whole span setup is guarded: any exception falls back to the same text with no
        // tappable parts.
        try {
            userInfo = UserManager.getUser();
            if (userInfo != null){
                userId = ""+userInfo.getUid();
            } else {
                userId = getString(R.string.click_login);
            }
            // Fills member_remind with the contact ID, the link hint and the account name, in that
            // order. Each span below is placed by searching this formatted string.
            String memberRemindStr = String.format(getString(R.string.member_remind), "demo_wechat_id", linkHint, publicAccountName);

            SpannableString spannableString = new SpannableString(memberRemindStr);
            // indexOf finds the first occurrence, so the span lands where the ID first appears. If
            // the ID is absent, start is -1 and setSpan throws, which ends in the catch.
            int start = memberRemindStr.indexOf("demo_wechat_id");
            int end = start + "demo_wechat_id".length();

            // The four colors are normal text, pressed text, normal background and pressed
            // background. The span shows in the toolbar color on white and changes its text color
            // while pressed.
            spannableString.setSpan(new QMUITouchableSpan(ColorUtil.getColor(R.color.colorToolbar)
                    , ColorUtil.getColor(R.color.app_color_description)
                    , ColorUtil.getColor(R.color.white)
                    , ColorUtil.getColor(R.color.white) ) {
                @Override
                public void onSpanClick(@NonNull View widget) {//响应点击事件
                    IntentHelper.copyToClipboard("demo_wechat_id");
                    ToastUtils2.builder().text("微信号已复制, 请到微信中搜索添加!").show();
                }
            }, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);


            // When linkHint is empty (user not activated), indexOf returns 0 and end equals start,
            // so this span covers no characters.
            start = memberRemindStr.indexOf(linkHint);
            end = start + linkHint.length();

            spannableString.setSpan(new QMUITouchableSpan(ColorUtil.getColor(R.color.colorToolbar)
                    , ColorUtil.getColor(R.color.app_color_description)
                    , ColorUtil.getColor(R.color.white)
                    , ColorUtil.getColor(R.color.white) ) {
                @Override
                public void onSpanClick(@NonNull View widget) {//响应点击事件
                    // If opening the page externally fails, the address is copied to the clipboard
                    // instead.
                    if(!IntentHelper.openExternal(helpUrl, "打开失败, 已复制链接地址，请到浏览器中打开!")){
                        IntentHelper.copyToClipboard(helpUrl);
                    }
                }
            }, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            // Same search for the account name. A name missing from the text makes setSpan throw
            // and sends control to the catch.
            start = memberRemindStr.indexOf(publicAccountName);
            end = start + publicAccountName.length();

            spannableString.setSpan(new QMUITouchableSpan(ColorUtil.getColor(R.color.colorToolbar)
                    , ColorUtil.getColor(R.color.app_color_description)
                    , ColorUtil.getColor(R.color.white)
                    , ColorUtil.getColor(R.color.white) ) {
                @Override
                public void onSpanClick(@NonNull View widget) {//响应点击事件
                    IntentHelper.copyToClipboard(publicAccountName);
                    ToastUtils2.builder().text("公众号已复制, 请到微信中搜索添加!").show();
                }
            }, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            tv_remind.setText(spannableString);
        } catch (Exception e){
            String memberRemindStr = String.format(getString(R.string.member_remind), "demo_wechat_id", linkHint, publicAccountName);
            tv_remind.setText(memberRemindStr);
        }

    }

    /**
     * Without LinkMovementMethod, the touchable spans set in onResume would not receive taps.
     */
    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        setSupportActionBar(mToolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolBar.setNavigationOnClickListener((view)-> onNavigationClick(view));
        //让文本中的可点击片段响应点击
        tv_remind.setMovementMethod(LinkMovementMethod.getInstance());

        tv_description.setText(getString(R.string.member_description));
    }

    private void onNavigationClick(View view) {
        finish();
    }

    /**
     * Wired through the binding class. userInfo is null when the last onResume found no user.
     */
    @OnClick({R.id.ll_google})
    void onClick(View view) {
        switch ((view.getId())) {
            case R.id.ll_google:
                if(userInfo == null){
                    Toast.makeText(this, R.string.plase_login, Toast.LENGTH_LONG).show();
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    if(!IntentHelper.openExternal(helpUrl, "打开失败, 已复制链接地址，请到浏览器中打开!")){
                        IntentHelper.copyToClipboard(helpUrl);
                    }
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses both dialog fields through DialogUtils before the base class tears the
        // activity down.
        DialogUtils.dismissDialogs(dialog, progressDialog);
        super.onDestroy();
    }

    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_donate;
    }


    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {

    }
}
