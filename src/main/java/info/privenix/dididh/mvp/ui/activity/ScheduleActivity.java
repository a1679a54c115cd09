/*
 * Shows the weekly update timetable as seven day tabs over a ViewPager with pull-to-refresh.
 * initData sets up the toolbar, tab colors and tabs, then loadData fetches a list of per-day lists
 * from HomeApi with a timeout and retry, delivering it on the main thread. showWeekUpdates builds
 * one WeekUpdateFragment per day on the first success and afterwards pushes new data into the
 * existing fragments by position. The refresh spinner is turned off on both success and error,
 * guarded against the binding having set refreshLayout to null.
 */
package info.privenix.dididh.mvp.ui.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;

import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.RxLifecycleUtils;
import com.qmuiteam.qmui.widget.QMUITabSegment;

import info.privenix.dididh.R;
import info.privenix.dididh.app.BaseObserver;
import info.privenix.dididh.mvp.model.entity.WeekUpdate;
import info.privenix.dididh.mvp.model.remote.api.HomeApi;
import info.privenix.dididh.mvp.ui.adapter.ListFragmentPagerAdapter;
import info.privenix.dididh.mvp.ui.fragment.WeekUpdateFragment;
import info.privenix.dididh.mvp.ui.view.VpSwipeRefreshLayout;
import info.privenix.dididh.util.ColorUtil;
import info.privenix.dididh.util.DateUtils;
import info.privenix.dididh.util.ImageLoader;
import info.privenix.dididh.util.StringUtils;
import info.privenix.dididh.util.retry.RetryWithDelay;
import info.privenix.dididh.util.settings.ThemeSettings;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 每周更新时间表
 *
 */

public class ScheduleActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolBar;
    @BindView(R.id.tabSegment)
    QMUITabSegment mTabSegment;
    @BindView(R.id.viewPager)
    ViewPager mViewPage;
    @BindView(R.id.refreshLayout)
    VpSwipeRefreshLayout refreshLayout;

    ListFragmentPagerAdapter mPagerAdapter;

    /**
     * Filled once, on the first successful load; its order matches the tab order and the outer
     * list of the response.
     */
    List<WeekUpdateFragment> mFragments = new ArrayList<>();

    //默认选中当天
    private int currentIndex = DateUtils.getDayOfWeek(new Date()) - 1;

    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_schedule;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        refreshLayout.setColorSchemeResources(ThemeSettings.getToolbarColor());
        setSupportActionBar(mToolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolBar.setNavigationOnClickListener(this::onNavigationClick);
        mTabSegment.setDefaultNormalColor(ColorUtil.getColor(R.color.text_hint));
        mTabSegment.setDefaultSelectedColor(ColorUtil.getColor(R.color.white));
        mTabSegment.setMode(QMUITabSegment.MODE_FIXED);
        // The seven day tabs are added one by one after linking to the pager, and
        // notifyDataChanged then redraws the segment with them.
        mTabSegment.setupWithViewPager(mViewPage, false);
        mTabSegment.addTab(new QMUITabSegment.Tab("一"));
        mTabSegment.addTab(new QMUITabSegment.Tab("二"));
        mTabSegment.addTab(new QMUITabSegment.Tab("三"));
        mTabSegment.addTab(new QMUITabSegment.Tab("四"));
        mTabSegment.addTab(new QMUITabSegment.Tab("五"));
        mTabSegment.addTab(new QMUITabSegment.Tab("六"));
        mTabSegment.addTab(new QMUITabSegment.Tab("日"));
        mTabSegment.notifyDataChanged();
        refreshLayout.setOnRefreshListener(this::onRefresh);
        loadData();
    }

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {

    }

    private void onNavigationClick(View view) {
        finish();
    }

    private void onRefresh() {
        loadData();
    }

    /**
     * Each call starts a new request, both from initData and from every pull-to-refresh.
     */
    private void loadData() {
        refreshLayout.setRefreshing(true);
        // If no item arrives within 2 seconds, the stream errors; retryWhen hands that error to
        // RetryWithDelay, built with 1, 500 and milliseconds, which decides whether to subscribe
        // again before onError is reached.
        ImageLoader.getRepositoryManager().obtainRetrofitService(HomeApi.class)
                .getSchedule()
                .timeout(2, TimeUnit.SECONDS)
                .retryWhen(new RetryWithDelay(1, 500, TimeUnit.MILLISECONDS))
                .subscribeOn(Schedulers.io())
                .compose(RxLifecycleUtils.bindToLifecycle(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<List<WeekUpdate>>>() {
                    @Override
                    public void onNext(List<List<WeekUpdate>> weekUpdates) {
                        showWeekUpdates(weekUpdates);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // refreshLayout is null once unbind has run, so a late error is ignored.
                        if (refreshLayout == null) {
                            return;
                        }
                        refreshLayout.setRefreshing(false);
                    }
                });
    }

    private void showWeekUpdates(List<List<WeekUpdate>> weekUpdates) {
        if (refreshLayout == null) {
            return;
        }
        refreshLayout.setRefreshing(false);
        // On the first success, the fragments and the pager adapter are created together, then the
        // tab and the page are moved to currentIndex. That index is set when the activity is
        // created, as DateUtils.getDayOfWeek minus one; for example, a result of 3 selects index
        // 2, the third tab.
        if (StringUtils.isEmpty(mFragments)) {
            for (int i = 0; i < weekUpdates.size(); i++) {
                mFragments.add(WeekUpdateFragment.newInstance(weekUpdates.get(i)));
            }
            mPagerAdapter = new ListFragmentPagerAdapter(getSupportFragmentManager(),mFragments);
            mViewPage.setAdapter(mPagerAdapter);
            mTabSegment.selectTab(currentIndex);
            mViewPage.setCurrentItem(currentIndex);
            return;
        }
        // Later loads reuse the fragments and match each inner list to the fragment at the same
        // index, so the pager keeps its current page.
        for (int i = 0; i < weekUpdates.size(); i++) {
            mFragments.get(i).setData(weekUpdates.get(i));
        }
    }

}
