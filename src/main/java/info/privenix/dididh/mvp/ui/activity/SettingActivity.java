/*
 * Settings screen that reads each stored preference into its checkbox or label on start, writes
 * changes straight back to the settings classes, and opens dialogs for choices such as data
 * source, default playback, theme and launcher icon. initData must run before any click: it fills
 * the theme list, creates both adapters and wires the listeners that the click handler and dialogs
 * later rely on. Background work (reading cache size, clearing the disk cache, fetching remote
 * config) runs on an io thread, is bound to the activity lifecycle and delivers its result on the
 * main thread. Theme and data-source changes are broadcast on EventBus under string tags so other
 * screens can react, and onDestroy dismisses the dialogs held in fields.
 */
package info.privenix.dididh.mvp.ui.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.RxLifecycleUtils;

import info.privenix.dididh.R;
import info.privenix.dididh.app.BaseObserver;
import info.privenix.dididh.mvp.model.entity.AppConfig;
import info.privenix.dididh.mvp.model.entity.Theme;
import info.privenix.dididh.mvp.model.remote.api.ConfigApi;
import info.privenix.dididh.mvp.ui.adapter.LogoSwitchAdapter;
import info.privenix.dididh.mvp.ui.adapter.ThemeSwitchAdapter;
import info.privenix.dididh.util.IntentHelper;
import info.privenix.dididh.util.ToastUtils;
import info.privenix.dididh.util.ColorUtil;
import info.privenix.dididh.util.ImageLoader;
import info.privenix.dididh.util.ToastUtils2;
import info.privenix.dididh.util.DialogUtils;
import info.privenix.dididh.util.NetworkUtils;
import info.privenix.dididh.util.CacheSize;
import info.privenix.dididh.util.settings.ThemeSettings;
import info.privenix.dididh.util.settings.WifiWarnSettings;
import info.privenix.dididh.util.settings.SearchRuleSettings;
import info.privenix.dididh.util.settings.UserManager;
import info.privenix.dididh.util.settings.SearchCode;
import info.privenix.dididh.util.settings.CommentSettings;
import info.privenix.dididh.util.settings.PlayerSettings;
import info.privenix.dididh.util.settings.DataSource;
import info.privenix.dididh.util.settings.LogoSettings;
import info.privenix.dididh.util.settings.VipSettings;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * @describe 设置界面
 */

public class SettingActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolBar;
    @BindView(R.id.cb_wifi_warn)
    CheckBox cb_wifi_warn;
    @BindView(R.id.cb_snackbar)
    CheckBox cb_snackbar;
    @BindView(R.id.cb_auto_play)
    CheckBox cb_auto_play;
    @BindView(R.id.cb_comment)
    CheckBox cb_comment;
    @BindView(R.id.tv_cache)
    TextView tv_cache;
    @BindView(R.id.tv_color)
    TextView tv_color;
    /**
     * Row for the snackbar option; initData hides it on devices matched by the QMUI device helper
     * check.
     */
    @BindView(R.id.rl_nackbar)
    RelativeLayout rl_nackbar;
    @BindView(R.id.tv_source)
    TextView tv_source;
    @BindView(R.id.tv_feedback)
    TextView tv_feedback;
    @BindView(R.id.tv_version)
    TextView tv_version;
    @BindView(R.id.tv_ui)
    TextView tv_ui;
    @BindView(R.id.tv_play)
    TextView tv_play;
    @BindView(R.id.tv_other)
    TextView tv_other;
    @BindView(R.id.tv_play_detail)
    TextView tv_play_detail;
    @BindView(R.id.cb_rotate)
    CheckBox cb_rotate;

    /**
     * Theme choices in display order; when one is picked, its index in this list is the value
     * saved through ThemeSettings.setTheme, so reordering entries changes what a stored index
     * refers to.
     */
    private List<Theme> themes = new ArrayList<>();
    ThemeSwitchAdapter themeAdapter;
    /**
     * Dialogs are built on first use and kept in these fields for reuse, except updateDialog,
     * which checkUpdate builds again for each response; onDestroy dismisses all six.
     */
    MaterialDialog updateDialog,snackbarDialog;
    MaterialDialog dataSourceDialog;
    MaterialDialog playDialog,themeDialog,logoDialog;
    LogoSwitchAdapter logoAdapter;

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        setSupportActionBar(mToolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The toolbar's up arrow only closes this screen; no result is passed back.
        mToolBar.setNavigationOnClickListener(this::onBackClick);
        tv_version.setText("当前版本 v4.4");

        // Cache size is computed off the main thread; the empty string only triggers a single
        // emission and is ignored by loadCacheSize. The lifecycle binding stops delivery once the
        // activity is finished.
        Observable.just("")
                .map(s -> loadCacheSize(s))
                .subscribeOn(Schedulers.io())
                .compose(RxLifecycleUtils.bindToLifecycle(SettingActivity.this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    public void onNext(String s) {
                        updateCacheText(s);
                    }

                    private void updateCacheText(String s) {
                        // Skips the update if the bound view reference is null by the time the
                        // result arrives.
                        if(tv_cache == null) return;
                        tv_cache.setText(s);
                    }
                });

        // Each checkbox gets its stored value before its listener is attached, so this initial
        // setChecked does not trigger a write back to the settings.
        cb_wifi_warn.setChecked(WifiWarnSettings.isWifiWarn());
        cb_wifi_warn.setOnCheckedChangeListener(SettingActivity::onWifiWarnChanged);

        cb_auto_play.setChecked(PlayerSettings.isAutoPlay());
        cb_auto_play.setOnCheckedChangeListener(SettingActivity::onAutoPlayChanged);

        cb_snackbar.setChecked(CommentSettings.isSnackbarFix());
        cb_snackbar.setOnCheckedChangeListener(this::onSnackbarChanged);

        cb_comment.setChecked(CommentSettings.isShowComment());
        cb_comment.setOnCheckedChangeListener(SettingActivity::onCommentChanged);

        cb_rotate.setChecked(PlayerSettings.isRotate());
        cb_rotate.setOnCheckedChangeListener(SettingActivity::onRotateChanged);

        tv_color.setText(ThemeSettings.getThemeName());

        // The second argument of each Theme is its display name; the color resource tints the
        // toolbar and labels in applyTheme, and the style resource is carried along in the Theme
        // object.
        themes.add(new Theme(R.color.colorToolbar, "默认蓝", R.style.AppTheme_Default));
        themes.add(new Theme(R.color.colorToolbar_pink, "哔哩粉", R.style.AppTheme_Pink));
        themes.add(new Theme(R.color.colorToolbar_green, "酷安绿", R.style.AppTheme_Green));
        themes.add(new Theme(R.color.colorToolbar_red, "姨妈红", R.style.AppTheme_Red));
        themes.add(new Theme(R.color.colorToolbar_cyan, "水鸭青", R.style.AppTheme_Cyan));
        themes.add(new Theme(R.color.colorToolbar_orange, "伊藤诚", R.style.AppTheme_Orange));
        themes.add(new Theme(R.color.colorToolbar_purple, "基佬紫", R.style.AppTheme_Purple));
        themes.add(new Theme(R.color.colorToolbar_brown, "古铜棕", R.style.AppTheme_Brown));
        themes.add(new Theme(R.color.colorToolbar_gray, "低调灰", R.style.AppTheme_Gray));
        themes.add(new Theme(R.color.colorToolbar_black, "炫酷黑", R.style.AppTheme_Black));
        themeAdapter = new ThemeSwitchAdapter(themes);
        // The adapter is only shown inside themeDialog, so a click here always happens while that
        // dialog exists.
        themeAdapter.setOnItemClickListener(this::onThemeSelected);

        tv_source.setText(DataSource.getDataSourceName());
        // Label comes from getPlayModeName, which must use the same order as playDialog's items.
        tv_play_detail.setText(getPlayModeName());

        if (com.qmuiteam.qmui.util.QMUIDeviceHelper.isFlyme()) {
            rl_nackbar.setVisibility(View.GONE);
        }

        // The logo adapter is created here but its dialog is only built when the logo row is
        // tapped by an activated user.
        logoAdapter = new LogoSwitchAdapter();
        logoAdapter.setOnItemClickListener(this::onLogoSelected);
    }

    private void onBackClick(View v) {
        finish();
    }

    /**
     * The argument exists only to fit the map signature; the result is the cache size text
     * reported by CacheSize.
     */
    private static String loadCacheSize(String s) throws Exception {
        return CacheSize.getInstance().getCacheSize();
    }

    private static void onWifiWarnChanged(CompoundButton buttonView, boolean isChecked) {
        WifiWarnSettings.setWifiWarn(isChecked);
    }

    private static void onAutoPlayChanged(CompoundButton buttonView, boolean isChecked) {
        PlayerSettings.setAutoPlay(isChecked);
    }

    /**
     * The stored flag is written at once for both states, so unchecking just stores false.
     * Checking also shows a reminder dialog, built on first use, whose positive button stores true
     * again and shows a success toast.
     */
    private void onSnackbarChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            if(snackbarDialog == null){
                snackbarDialog = new MaterialDialog.Builder(this)
                        .title("提醒")
                        .content( R.string.fix_snackbar)
                        .positiveText( R.string.click_test)
                        .canceledOnTouchOutside(false)
                        .onPositive(this::onSnackbarConfirm)
                        .build();
            }
            snackbarDialog.show();
        }
        CommentSettings.setSnackbarFix(isChecked);
    }

    private void onSnackbarConfirm(MaterialDialog dialog, DialogAction which) {
        CommentSettings.setSnackbarFix(true);
        ToastUtils2.getInstance().setMessage(getString(R.string.success)).show();
    }

    private static void onCommentChanged(CompoundButton buttonView, boolean isChecked) {
        CommentSettings.setShowComment(isChecked);
    }

    private static void onRotateChanged(CompoundButton buttonView, boolean isChecked) {
        PlayerSettings.setRotate(isChecked);
    }

    /**
     * The position is used both as the saved theme index and to read the Theme from the adapter.
     * This screen recolours itself through applyTheme, while other screens learn of the change
     * through the SWITCH_THEME event carrying the Theme object; the adapter's highlight is updated
     * after the dialog closes.
     */
    private void onThemeSelected(BaseQuickAdapter adapter, View view, int position) {
        Theme theme = (Theme) adapter.getItem(position);
        ThemeSettings.setTheme(position);
        applyTheme(theme);
        EventBus.getDefault().post(theme, "SWITCH_THEME");
        themeDialog.dismiss();
        themeAdapter.setSelectedIndex(position);
    }

    /**
     * Picking the icon already stored returns at once. Positions 0 and 1 each enable one launcher
     * component and disable the other, with DONT_KILL_APP so the process keeps running while the
     * launcher picks up the change. Example: stored 0, tap 1, so the first component is disabled,
     * the second enabled, and 1 is saved.
     */
    private void onLogoSelected(BaseQuickAdapter adapter, View view, int position) {
        if(position == LogoSettings.getLogo()) return;
        PackageManager pm = ImageLoader.getContext().getPackageManager();
        // 启用所选图标对应的入口, 禁用另一个
        switch (position){
            case 0:
                pm.setComponentEnabledSetting(new ComponentName(ImageLoader.getContext(), "com.miletor.Launcher"),
                        PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                pm.setComponentEnabledSetting(new ComponentName(ImageLoader.getContext(), "info.privenix.dididh.ati.sp2"),
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                break;
            case 1:
                pm.setComponentEnabledSetting(new ComponentName(ImageLoader.getContext(), "com.miletor.Launcher"),
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                pm.setComponentEnabledSetting(new ComponentName(ImageLoader.getContext(), "info.privenix.dididh.ati.sp2"),
                        PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                break;
        }
        // Saving and highlighting happen after the component switch, so a later getLogo call
        // reflects the icon now enabled.
        LogoSettings.setLogo(position);
        logoAdapter.setSelectedIndex(position);
        Toast.makeText(this, "已切换, 等待片刻后生效。若长时间未生效, 请尝试重启手机!", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * ButterKnife binds this handler to every listed view; the switch dispatches on the clicked
     * view's id.
     */
    @OnClick({R.id.fl_check_update,
            R.id.fl_switch_source,
            R.id.fl_clear,
            R.id.fl_feedback,
            R.id.rl_nackbar,
            R.id.rl_logo,
            R.id.rl_comment,
            R.id.rl_wifi_warn,
            R.id.rl_play_default,
            R.id.rl_theme,
            R.id.rl_auto_play,
            R.id.rl_rotate})
    void onClick(View v){
        switch (v.getId()){
            case R.id.fl_switch_source:
                // The dialog's initial selection is taken from the stored source when it is first
                // built; later changes are reflected by setSelectedIndex in onDataSourceSelected.
                if(dataSourceDialog == null){
                    dataSourceDialog = new MaterialDialog.Builder(this)
                            .title(getString(R.string.data_source))
                            .items(R.array.dataSource)
                            .itemsCallbackSingleChoice(DataSource.getDataSource(), this::onDataSourceSelected)
                            .build();
                }
                dataSourceDialog.show();
                break;
            case R.id.fl_check_update:
                checkUpdate();
                break;
            case R.id.fl_clear:
                // Glide requires clearDiskCache to run off the main thread, so it runs on io; the
                // emitted 1 is only a trigger, and the observer then reads the new size and
                // updates the label on the main thread.
                Observable.just(1)
                        .doOnNext(o -> clearDiskCache(o))
                        .subscribeOn(Schedulers.io())
                        .compose(RxLifecycleUtils.bindToLifecycle(SettingActivity.this))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseObserver<Integer>() {
                            @Override
                            public void onNext(Integer integer) {
                                updateCacheAfterClear(integer);
                            }

                            private void updateCacheAfterClear(Integer o) {
                                if(tv_cache == null) return;
                                ToastUtils2.getInstance().setMessage("清理成功!").showSuccess();
                                tv_cache.setText(CacheSize.getInstance().getCacheSize());
                            }
                        });
                break;
            case R.id.fl_feedback:
                // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle mail; any
                // exception while launching is caught and reported with an error toast.
                try{
                    Uri uri = Uri.parse("mailto:feedback@mail.example");
                    String[] email = {"feedback@mail.example"};
                    Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                    intent.putExtra(Intent.EXTRA_CC, email); // 抄送人
                    intent.putExtra(Intent.EXTRA_SUBJECT, "嘀嘀动画问题反馈 v4.4"); // 主题
                    intent.putExtra(Intent.EXTRA_TEXT, "请在这里详细描述您遇到的问题，帮助我更快速的解决它"); // 正文
                    startActivity(Intent.createChooser(intent, "请选择邮件类应用"));
                }catch (Exception e){
                    e.printStackTrace();
                    ToastUtils2.getInstance().setMessage("请先安装邮件客户端").showError();
                }
                break;
            case R.id.rl_wifi_warn:
                // Tapping the whole row toggles its checkbox through performClick, which fires the
                // same change listener that persists the value.
                cb_wifi_warn.performClick();
                break;
            case R.id.rl_nackbar:
                cb_snackbar.performClick();
                break;
            case R.id.rl_auto_play:
                cb_auto_play.performClick();
                break;
            case R.id.rl_comment:
                cb_comment.performClick();
                break;
            case R.id.rl_rotate:
                cb_rotate.performClick();
                break;
            case R.id.rl_play_default:
                if(playDialog == null){
                    // Item order defines the stored index: 0 ask each time, 1 browser, 2 built-in
                    // player, 3 third-party player, matching getPlayModeName.
                    playDialog = new MaterialDialog.Builder(this)
                            .title("请选择播放的默认操作")
                            .items("每次询问", "浏览器播放", "原生播放器播放", "第三方播放")
                            .itemsCallbackSingleChoice(PlayerSettings.getPlayDefault(), this::onPlaySelected)
                            .build();
                }
                playDialog.show();
                break;
            case R.id.rl_theme:
                // Theme and logo pickers require activation; otherwise the activation screen opens
                // and the handler returns without showing a dialog.
                if(!UserManager.isActivated()){
                    IntentHelper.toActivate(this);
                    return;
                }
                if(themeDialog == null){
                    themeDialog = new MaterialDialog.Builder(this)
                            .adapter(themeAdapter, new LinearLayoutManager(this))
                            .canceledOnTouchOutside(false)
                            .build();
                }
                themeDialog.show();
                break;
            case R.id.rl_logo:
                if(!UserManager.isActivated()){
                    IntentHelper.toActivate(this);
                    return;
                }
                if(logoDialog == null){
                    logoDialog = new MaterialDialog.Builder(this)
                            .title("选择桌面图标")
                            .dividerColorRes(R.color.bar_divider)
                            .adapter(logoAdapter, new LinearLayoutManager(this))
                            .positiveText("取消")
                            .build();
                }
                logoDialog.show();
                break;
        }
    }

    /**
     * Returns true in every branch; the shown selection is set explicitly through
     * setSelectedIndex. Offline, the highlight is reset to the stored source and nothing is saved.
     * Picking the current source does nothing, and index 3 also requires activation. Example:
     * stored 0, online, tap 2, so source 2 is saved, the label takes the item text and
     * SWITCH_DATA_SOURCE is posted with an empty payload.
     */
    private boolean onDataSourceSelected(MaterialDialog dialog, View view, int which, CharSequence text) {
        if(!NetworkUtils.isConnected()){
            ToastUtils2.getInstance().setMessage("请检查网络是否连接!").showError();
            dialog.setSelectedIndex(DataSource.getDataSource());
            return true;
        }
        if(DataSource.getDataSource() == which) return true;
        if(which == 3 && !UserManager.isActivated()){
            ToastUtils.show("抱歉, 该源目前需激活后使用!");
            IntentHelper.toActivate(this);
            return true;
        } else {
            DataSource.setDataSource(which);
            dialog.setSelectedIndex(which);
            tv_source.setText(text);
            EventBus.getDefault().post("", "SWITCH_DATA_SOURCE");
            ToastUtils2.getInstance().setMessage("切换成功, 点击首页标题可快速切换!!!").setDuration(Toast.LENGTH_SHORT).show();
            return true;
        }
    }

    /**
     * Runs on the io thread via doOnNext; the integer argument is ignored.
     */
    private static void clearDiskCache(Integer o) throws Exception {
        Glide.get(ImageLoader.getContext()).clearDiskCache();
    }

    /**
     * Same pattern as the data-source callback without the network or activation checks: picking
     * the stored choice changes nothing, any other choice is saved and shown in the label.
     */
    private boolean onPlaySelected(MaterialDialog dialog, View view, int which, CharSequence text) {
        if(PlayerSettings.getPlayDefault() == which) return true;
        else {
            PlayerSettings.setPlayDefault(which);
            dialog.setSelectedIndex(which);
            tv_play_detail.setText(text);
            return true;
        }
    }

    /**
     * The color resource is resolved once and reused for the toolbar background, the three section
     * titles and the checkbox tints, so everything on this screen shows one color.
     */
    private void applyTheme(Theme theme) {
        int themeColor = ColorUtil.getColor(theme.getColorRes());
        mToolBar.setBackgroundColor(themeColor);
        tv_color.setText(theme.getColor());
        tv_ui.setTextColor(themeColor);
        tv_play.setTextColor(themeColor);
        tv_other.setTextColor(themeColor);
        // setButtonTintList exists only from API 21, so on older devices the checkboxes keep their
        // default tint.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP){
            cb_wifi_warn.setButtonTintList(ColorStateList.valueOf(themeColor));
            cb_snackbar.setButtonTintList(ColorStateList.valueOf(themeColor));
            cb_auto_play.setButtonTintList(ColorStateList.valueOf(themeColor));
            cb_comment.setButtonTintList(ColorStateList.valueOf(themeColor));
            cb_rotate.setButtonTintList(ColorStateList.valueOf(themeColor));
        }
    }

    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        // The base activity inflates this layout before initData runs, which is when the
        // ButterKnife-bound fields become usable.
        return R.layout.activity_setting;
    }

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {

    }

    @Override
    protected void onDestroy() {
        // Dismissing before super.onDestroy keeps dialog windows from outliving the activity; any
        // of these fields may still be null if its dialog was never opened.
        DialogUtils.dismissAll(snackbarDialog,themeDialog,playDialog,logoDialog,dataSourceDialog,updateDialog);
        super.onDestroy();
    }

    /**
     * Maps the stored play default to the same labels used by playDialog's items; any value
     * outside 0 to 3 falls back to a placeholder label.
     */
    private String getPlayModeName() {
        switch (PlayerSettings.getPlayDefault()){
            case 0:
                return "每次询问";
            case 1:
                return "浏览器播放";
            case 2:
                return "原生播放器播放";
            case 3:
                return "第三方播放";
        }
        return "别乱搞";
    }


    /**
     * 检查更新
     * */
    private void checkUpdate(){
        // Fetches the remote config through the Retrofit service on an io thread. Every successful
        // response overwrites the stored search codes, VIP price and search filters, even when it
        // carries no update info.
        ImageLoader.getRepositoryManager().obtainRetrofitService(ConfigApi.class)
                .getConfig()
                .subscribeOn(Schedulers.io())
                .compose(RxLifecycleUtils.bindToLifecycle(SettingActivity.this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<AppConfig>() {

                    @Override
                    public void onNext(AppConfig appConfig) {
                        onAppConfigLoaded(appConfig);
                    }

                    private void onAppConfigLoaded(AppConfig appConfig){
                        SearchCode.setZhikouling(appConfig.getZhikouling());
                        SearchCode.setSearchCode(appConfig.getSearchCode());
                        VipSettings.setVipPrice(appConfig.getPrice());
                        SearchRuleSettings.setFilters(appConfig.getSearchFilter());
                        if(appConfig.getUpdateInfo() == null) return;
                        // An update is offered only when the remote version code exceeds the
                        // hard-coded 1104: 1105 shows the dialog, 1104 or lower shows the
                        // up-to-date toast. A forced update makes the dialog non-cancelable, so
                        // back presses and outside touches cannot close it.
                        if(appConfig.getUpdateInfo().getVersionCode() > 1104){
                            boolean isForce = appConfig.getUpdateInfo().isForce();
                            updateDialog = new MaterialDialog.Builder(SettingActivity.this)
                                    .title("有更新 v" + appConfig.getUpdateInfo().getVersionName())
                                    .content(appConfig.getUpdateInfo().getUpdateDescription())
                                    .cancelable(!isForce)
                                    .canceledOnTouchOutside(false)
                                    .positiveText("更新")
                                    .onPositive((dialog, which)-> downloadUpdate(appConfig, dialog, which))
                                    .negativeText("下次再说")
                                    .build();
                            updateDialog.show();
                        }
                        else ToastUtils2.getInstance().setMessage("已是最新版本!").show();
                    }

                    private void downloadUpdate(AppConfig appConfig, MaterialDialog dialog, DialogAction which){
                        // The download link is opened in a browser rather than downloaded by the
                        // app.
                        IntentHelper.openBrowser(SettingActivity.this, appConfig.getUpdateInfo().getDownloadUrl());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

}
