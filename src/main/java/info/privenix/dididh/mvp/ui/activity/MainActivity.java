/*
 * Hosts the home and user-contribution fragments in one container and switches between them with
 * show and hide, while a navigation drawer built in code opens the other screens.
 * contributionShown records the visible page and decides what a title tap, the back key and a
 * data-source switch do. initData calls showPage only once both fragments exist. It then registers
 * helpers, checks for a conflicting app, fetches the ban list and may show a first-use prompt. The
 * @Subscriber methods react to bus events by tag on the main thread. onDestroy dismisses the
 * dialogs and undoes the WxApiHelper registration.
 */
package info.privenix.dididh.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.RxLifecycleUtils;

import info.privenix.dididh.R;
import info.privenix.dididh.app.BaseObserver;
import info.privenix.dididh.ati.s;
import info.privenix.dididh.ati.sea;
import info.privenix.dididh.mvp.model.entity.AppConfig;
import info.privenix.dididh.mvp.model.entity.Theme;
import info.privenix.dididh.mvp.model.entity.UserInfo;
import info.privenix.dididh.mvp.model.remote.api.UserApi;
import info.privenix.dididh.mvp.ui.fragment.HomeFragment;
import info.privenix.dididh.mvp.ui.fragment.UserContributionFragment;
import info.privenix.dididh.util.AppInstallChecker;
import info.privenix.dididh.util.ColorUtil;
import info.privenix.dididh.util.CookieHelper;
import info.privenix.dididh.util.DensityUtil;
import info.privenix.dididh.util.DialogUtils;
import info.privenix.dididh.util.ImageLoader;
import info.privenix.dididh.util.IntentHelper;
import info.privenix.dididh.util.StringUtils;
import info.privenix.dididh.util.ToastUtils;
import info.privenix.dididh.util.WxApiHelper;
import info.privenix.dididh.util.settings.AnimeBanList;
import info.privenix.dididh.util.settings.AppConfigSettings;
import info.privenix.dididh.util.settings.DataSource;
import info.privenix.dididh.util.settings.FirstUsePrompt;
import info.privenix.dididh.util.settings.ThemeSettings;
import info.privenix.dididh.util.settings.UserManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * 主界面: 首页和用户投稿两页, 侧边栏进入其它页面
 */
public class MainActivity extends BaseActivity {

    /**
     * The tags are the keys initData uses to look the two fragments up again.
     */
    private static final String TAG_HOME = "home";
    private static final String TAG_CONTRIBUTION = "contribution";

    /**
     * These are the drawer's item ids: setupDrawer adds items under them and onMenuSelected
     * switches on them, so each must stay distinct.
     */
    private static final int MENU_HOME = 1;
    private static final int MENU_CONTRIBUTION = 2;
    private static final int MENU_SEARCH = 3;
    private static final int MENU_COLLECTION = 4;
    private static final int MENU_HISTORY = 5;
    private static final int MENU_COMMENT = 6;
    private static final int MENU_TASK = 7;
    private static final int MENU_RECOMMEND = 8;
    private static final int MENU_DONATE = 9;
    private static final int MENU_SETTING = 10;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @BindView(R.id.navigation_view)
    NavigationView navigationView;
    @BindView(R.id.tv_title)
    TextView tv_title;

    TextView tv_username;
    HomeFragment homeFragment;
    UserContributionFragment contributionFragment;
    /**
     * Starts false, matching the home page that initData shows first.
     */
    boolean contributionShown = false;
    /**
     * dataSourceDialog is built lazily on the first title tap and then reused; updateDialog and
     * promptDialog are built only when needed, so any of the three may be null.
     */
    MaterialDialog dataSourceDialog, updateDialog, promptDialog;

    /**
     * No component is built; this activity injects nothing and uses no presenter.
     */
    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {

    }

    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_main;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        setSupportActionBar(toolbar);
        // The title is shown in tv_title instead, so it can be tapped and can name the data
        // source.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setBackgroundColor(ColorUtil.getColor(ThemeSettings.getToolbarColor()));
        // The toggle ties the toolbar's navigation button to the drawer; syncState sets its icon
        // to match the drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.app_name, R.string.app_name);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        tv_title.setOnClickListener(this::onTitleClick);

        setupDrawer();

        // The fragment manager keeps the pages over a recreation, so they are looked up first.
        homeFragment = (HomeFragment) getSupportFragmentManager().findFragmentByTag(TAG_HOME);
        contributionFragment = (UserContributionFragment) getSupportFragmentManager().findFragmentByTag(TAG_CONTRIBUTION);
        // Only homeFragment is checked, because both fragments are added in one transaction: if
        // home was restored, contribution was too.
        if (homeFragment == null) {
            homeFragment = new HomeFragment();
            contributionFragment = new UserContributionFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_content, homeFragment, TAG_HOME)
                    .add(R.id.fl_content, contributionFragment, TAG_CONTRIBUTION)
                    .commit();
        }
        // Both fragments sit in fl_content, so one must be hidden or they overlap; the home page
        // is shown first.
        showPage(false);

        CookieHelper.install();
        WxApiHelper.getInstance().register(this);
        checkConflictApp();
        loadBanList();
        // The prompt is built only when FirstUsePrompt allows it, and only its positive button
        // records the dismissal, through onPromptConfirm.
        if (FirstUsePrompt.shouldShowPrompt()) {
            promptDialog = new MaterialDialog.Builder(this)
                    .title("提示")
                    .content("点击首页标题可快速切换数据源!")
                    .positiveText("知道了")
                    .onPositive(this::onPromptConfirm)
                    .build();
            promptDialog.show();
        }
    }

    private void setupDrawer() {
        // The drawer header names the user, or offers to log in.
        tv_username = new TextView(this);
        // This gives 16dp padding on the sides and bottom and 32dp on top, converted to pixels for
        // this device.
        int padding = DensityUtil.dp2px(16);
        tv_username.setPadding(padding, padding * 2, padding, padding);
        tv_username.setTextSize(16);
        tv_username.setOnClickListener(this::onUserClick);
        navigationView.addHeaderView(tv_username);
        // The header is filled from the stored user at start; the LOGIN, USERINFO_UPDATE and
        // LOGOUT subscribers keep it current afterwards.
        showUser(UserManager.getUser());

        Menu menu = navigationView.getMenu();
        // All items share order 0, so they appear in the order they are added.
        menu.add(0, MENU_HOME, 0, "首页");
        menu.add(0, MENU_CONTRIBUTION, 0, getString(R.string.user_contribution));
        menu.add(0, MENU_SEARCH, 0, "搜索");
        menu.add(0, MENU_COLLECTION, 0, "我的收藏");
        menu.add(0, MENU_HISTORY, 0, "播放历史");
        menu.add(0, MENU_COMMENT, 0, "我的评论");
        menu.add(0, MENU_TASK, 0, "任务中心");
        menu.add(0, MENU_RECOMMEND, 0, getString(R.string.editor_recommend));
        menu.add(0, MENU_DONATE, 0, "开通会员");
        menu.add(0, MENU_SETTING, 0, "设置");
        navigationView.setNavigationItemSelectedListener(this::onMenuSelected);
    }

    private boolean onMenuSelected(MenuItem item) {
        // The drawer closes for every item before the item is acted on.
        drawerLayout.closeDrawer(GravityCompat.START);
        switch (item.getItemId()) {
            case MENU_HOME:
                showPage(false);
                break;
            case MENU_CONTRIBUTION:
                showPage(true);
                break;
            case MENU_SEARCH:
                startActivity(new Intent(this, sea.class));
                break;
            case MENU_COLLECTION:
                // Without a "type" the favourites are shown.
                startActivity(new Intent(this, CollectionActivity.class));
                break;
            case MENU_HISTORY:
                Intent intent = new Intent(this, CollectionActivity.class);
                intent.putExtra("type", CollectionActivity.TYPE_HISTORY);
                startActivity(intent);
                break;
            case MENU_COMMENT:
                startActivity(new Intent(this, CommentManageActivity.class));
                break;
            case MENU_TASK:
                startActivity(new Intent(this, TaskActivity.class));
                break;
            case MENU_RECOMMEND:
                startActivity(new Intent(this, RecommendActivity.class));
                break;
            case MENU_DONATE:
                IntentHelper.startDonate(this);
                break;
            case MENU_SETTING:
                startActivity(new Intent(this, s.class));
                break;
        }
        // Returning true marks the tapped item as selected for every id, including items that open
        // another screen.
        return true;
    }

    private void onUserClick(View view) {
        drawerLayout.closeDrawer(GravityCompat.START);
        if (UserManager.isLogin()) {
            startActivity(new Intent(this, UserInfoActivity.class));
        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    private void showUser(UserInfo user) {
        if (user == null) {
            tv_username.setText(R.string.click_login);
        } else {
            tv_username.setText(user.getNickname());
        }
    }

    /**
     * Shows one of the two pages; the title names the data source on the home page.
     */
    private void showPage(boolean contribution) {
        // This is the only place contributionShown changes after its initial value.
        contributionShown = contribution;
        getSupportFragmentManager().beginTransaction()
                .show(contribution ? contributionFragment : homeFragment)
                .hide(contribution ? homeFragment : contributionFragment)
                .commit();
        if (contribution) {
            tv_title.setText(R.string.user_contribution);
        } else {
            // On the home page the title names the current data source, which is what a title tap
            // lets the user change.
            tv_title.setText(DataSource.getDataSourceName());
        }
    }

    private void onTitleClick(View view) {
        // The source picker serves only the home page; on the contribution page a title tap does
        // nothing.
        if (contributionShown) return;
        // The dialog is built once with the source selected at that time; later choices are kept
        // in sync by setSelectedIndex in onDataSourceSelected.
        if (dataSourceDialog == null) {
            dataSourceDialog = new MaterialDialog.Builder(this)
                    .title(getString(R.string.data_source))
                    .items(R.array.dataSource)
                    .itemsCallbackSingleChoice(DataSource.getDataSource(), this::onDataSourceSelected)
                    .build();
        }
        dataSourceDialog.show();
    }

    private boolean onDataSourceSelected(MaterialDialog dialog, View view, int which, CharSequence text) {
        // Picking the source that is already current does nothing.
        if (DataSource.getDataSource() == which) return true;
        // Source index 3 is open to activated users only, as in the settings.
        if (which == 3 && !UserManager.isActivated()) {
            ToastUtils.show("抱歉, 该源目前需激活后使用!");
            IntentHelper.toActivate(this);
            return true;
        }
        DataSource.setDataSource(which);
        dialog.setSelectedIndex(which);
        // For example, with source 1 current, picking 2 stores 2, selects it in the dialog and
        // posts this event. This activity's own onSwitchDataSource receives it, renames the title
        // if home is shown and reloads the home data; the payload is not read.
        EventBus.getDefault().post("", "SWITCH_DATA_SOURCE");
        return true;
    }

    private void onPromptConfirm(MaterialDialog dialog, DialogAction which) {
        FirstUsePrompt.dismissPrompt();
    }

    /**
     * The config may name an app that must not be installed beside this one; its system page is
     * opened so it can be uninstalled.
     */
    private void checkConflictApp() {
        AppConfig config = AppConfigSettings.getConfig();
        // With no config or an empty package name, there is nothing to check.
        if (config == null || StringUtils.isEmpty(config.getxPackageName())) return;
        if (AppInstallChecker.isInstalled(config.getxPackageName())) {
            IntentHelper.openAppDetails(this, config.getxPackageName());
        }
    }

    private void loadBanList() {
        // The request runs on the io scheduler and its result is handled on the main thread; the
        // lifecycle binding ends the subscription along with the activity.
        ImageLoader.getRepositoryManager().obtainRetrofitService(UserApi.class)
                .getBanList()
                .subscribeOn(Schedulers.io())
                .compose(RxLifecycleUtils.bindToLifecycle(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<String>>() {
                    @Override
                    public void onNext(List<String> banList) {
                        // Each successful fetch replaces the stored ban list with the fetched
                        // list.
                        AnimeBanList.setBanList(banList);
                    }
                });
    }

    @Subscriber(tag = "LOGIN", mode = ThreadMode.MAIN)
    public void onLogin(UserInfo userInfo) {
        showUser(userInfo);
    }

    @Subscriber(tag = "USERINFO_UPDATE", mode = ThreadMode.MAIN)
    public void onUserInfoUpdate(UserInfo userInfo) {
        showUser(userInfo);
    }

    @Subscriber(tag = "LOGOUT", mode = ThreadMode.MAIN)
    public void onLogout(String s) {
        // Logout carries no user, so the header falls back to the login prompt.
        showUser(null);
    }

    @Subscriber(tag = "SWITCH_THEME", mode = ThreadMode.MAIN)
    public void onSwitchTheme(Theme theme) {
        // The new theme's colour is applied to the toolbar directly, then each page is told to
        // recolour itself; both fragments exist once initData has run.
        toolbar.setBackgroundColor(ColorUtil.getColor(theme.getColorRes()));
        homeFragment.refreshTheme();
        contributionFragment.setupColors();
    }

    @Subscriber(tag = "SWITCH_DATA_SOURCE", mode = ThreadMode.MAIN)
    public void onSwitchDataSource(String s) {
        if (!contributionShown) {
            tv_title.setText(DataSource.getDataSourceName());
        }
        // Home data is reloaded even while the contribution page is shown; only the title waits
        // for the home page, and showPage sets it on return.
        homeFragment.reloadData();
    }

    @Subscriber(tag = "TO_USER_CONTRIBUTION", mode = ThreadMode.MAIN)
    public void onToUserContribution(String s) {
        showPage(true);
    }

    /**
     * The splash posts this sticky, so it arrives once this activity registers.
     */
    @Subscriber(tag = "UPDATE", mode = ThreadMode.MAIN)
    public void onUpdate(AppConfig.UpdateInfo updateInfo) {
        // A forced update cannot be cancelled with the back key, and the dialog never closes on an
        // outside touch. The title appends the version name, so version name 1.2 gives 有更新 v1.2.
        boolean isForce = updateInfo.isForce();
        updateDialog = new MaterialDialog.Builder(this)
                .title("有更新 v" + updateInfo.getVersionName())
                .content(updateInfo.getUpdateDescription())
                .cancelable(!isForce)
                .canceledOnTouchOutside(false)
                .positiveText("更新")
                .onPositive((dialog, which) -> IntentHelper.openBrowser(this, updateInfo.getDownloadUrl()))
                .negativeText("下次再说")
                .build();
        updateDialog.show();
    }

    @Override
    public void onBackPressed() {
        // Back first closes the drawer, then returns from the contribution page to home, and only
        // on the home page leaves the activity.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else if (contributionShown) {
            showPage(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Any of the three dialogs may still be null here; the WxApiHelper unregister matches the
        // register call in initData.
        DialogUtils.dismissAll(dataSourceDialog, updateDialog, promptDialog);
        WxApiHelper.getInstance().unregister(this);
        super.onDestroy();
    }
}
