/*
 * Shows a refreshable list of recommended plates: initData wires the toolbar, list and
 * pull-to-refresh, then loadRecommend fetches the list from ContentApi on an IO thread and
 * delivers it on the main thread. Each load turns the refresh spinner on, and either showPlates or
 * the error handler turns it off. The request is tied to the activity lifecycle, and both
 * callbacks check refreshLayout for null because the view binding sets it to null on unbind.
 */
package info.privenix.dididh.mvp.ui.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;

import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.RxLifecycleUtils;

import info.privenix.dididh.R;
import info.privenix.dididh.app.BaseObserver;
import info.privenix.dididh.mvp.model.entity.RecommendPlate;
import info.privenix.dididh.mvp.model.remote.api.ContentApi;
import info.privenix.dididh.mvp.ui.adapter.RecommendPlateAdapter;
import info.privenix.dididh.util.ImageLoader;
import info.privenix.dididh.util.settings.ThemeSettings;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 推荐页面
 *
 */
public class RecommendActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolBar;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;

    RecommendPlateAdapter mAdapter;

    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_recommend;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // The spinner colors follow the theme's toolbar color, so they match the current theme.
        refreshLayout.setColorSchemeResources(ThemeSettings.getToolbarColor());
        setSupportActionBar(mToolBar);
        // getSupportActionBar is non-null here only because setSupportActionBar ran on the line
        // before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolBar.setNavigationOnClickListener(this::onNavigationClick);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setHasFixedSize(true);
        // The adapter starts with no data; showPlates supplies the list once the first response
        // arrives.
        mAdapter = new RecommendPlateAdapter(null);
        mRecyclerView.setAdapter(mAdapter);
        refreshLayout.setOnRefreshListener(this::onRefresh);
        loadRecommend();
    }

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {

    }

    private void onNavigationClick(View view) {
        finish();
    }

    private void onRefresh() {
        loadRecommend();
    }

    /**
     * Called on first display and on each pull-to-refresh; a new request starts each time, even if
     * an earlier one is still running.
     */
    private void loadRecommend() {
        refreshLayout.setRefreshing(true);
        // Binding to the lifecycle stops delivery once the activity is gone, so the main-thread
        // callbacks don't reach a destroyed screen.
        ImageLoader.getRepositoryManager().obtainRetrofitService(ContentApi.class)
                .getRecommend()
                .subscribeOn(Schedulers.io())
                .compose(RxLifecycleUtils.bindToLifecycle(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<RecommendPlate>>() {
                    @Override
                    public void onNext(List<RecommendPlate> recommendPlates) {
                        showPlates(recommendPlates);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // refreshLayout is null after unbind, so a late error is dropped here
                        // instead of throwing.
                        if (refreshLayout == null) {
                            return;
                        }
                        refreshLayout.setRefreshing(false);
                    }
                });
    }

    private void showPlates(List<RecommendPlate> recommendPlates) {
        if (refreshLayout == null) {
            return;
        }
        refreshLayout.setRefreshing(false);
        mAdapter.setNewData(recommendPlates);
    }
}
