/*
 * Shows a three-column grid of anime items that the presenter fills page by page, with
 * pull-to-refresh and load-more at the end of the list. Tapping an item opens its link in a web
 * view. The presenter and the adapter come from the component built in setupActivityComponent, and
 * the views come from view binding. initData uses all of them, so both must be in place before it
 * runs. The presenter reports loading state through showLoading and hideLoading, which drive the
 * refresh spinner.
 */
package info.privenix.dididh.mvp.ui.activity.yinhua;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;

import info.privenix.dididh.R;
import info.privenix.dididh.di.component.AnimeMoreActivityComponentImpl;
import info.privenix.dididh.di.module.AnimeMoreModule;
import info.privenix.dididh.mvp.contract.HistoryContract;
import info.privenix.dididh.mvp.model.entity.AnimeItem;
import info.privenix.dididh.mvp.presenter.AnimeMorePresenter;
import info.privenix.dididh.mvp.ui.adapter.AnimeListAdapter;
import info.privenix.dididh.util.IntentHelper;
import info.privenix.dididh.util.settings.ThemeSettings;

public class AnimeMoreActivity extends BaseActivity<AnimeMorePresenter> implements HistoryContract.AnimeView {
    @BindView(R.id.toolbar)
    Toolbar mToolBar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;

    AnimeListAdapter adapter;

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
        // The module wraps this activity as the view the presenter talks to; inject fills
        // mPresenter and, through the injector, the adapter field.
        AnimeMoreActivityComponentImpl
                .builder()
                .animeMoreModule(new AnimeMoreModule(this))
                .appComponent(appComponent)
                .build()
                .inject(this);
    }

    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        // The layout must contain the toolbar, recyclerView and refreshLayout ids, because the
        // binding requires all three.
        return R.layout.activity_collection;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

        refreshLayout.setColorSchemeResources(ThemeSettings.getToolbarColor());

        setSupportActionBar(mToolBar);
        // getSupportActionBar returns the toolbar only after setSupportActionBar above, so these
        // two lines must stay in this order.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolBar.setNavigationOnClickListener(this::onBackClick);
        // Set through the action bar, which would otherwise show the activity's label; a missing
        // "title" extra leaves the title null.
        getSupportActionBar().setTitle(getIntent().getStringExtra("title"));

        // Three columns match AnimeListAdapter's cover width, which is the screen width minus 4dp,
        // divided by 3.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        adapter.setEnableLoadMore(true);
        // When the list scrolls to its end, the adapter calls loadMore, which asks the presenter
        // for the next page.
        adapter.setOnLoadMoreListener(this::loadMore, recyclerView);

        recyclerView.setAdapter(adapter);
        // The first page is requested here, before the pull listener is attached; the presenter's
        // showLoading shows the same spinner a pull would.
        mPresenter.refresh();

        refreshLayout.setOnRefreshListener(this::refresh);
        adapter.setOnItemClickListener(this::onItemClick);
    }

    private void onBackClick(View v) {
        finish();
    }

    private void loadMore() {
        mPresenter.loadNextPage();
    }

    private void refresh() {
        mPresenter.refresh();
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The lambda's adapter parameter hides the field, so the field is named through this.
        // getItem yields null for a position outside the data, hence the guard.
        AnimeItem item = this.adapter.getItem(position);
        if (null == item) return;
        IntentHelper.startWebView(AnimeMoreActivity.this, item.getTitle(), item.getLink());
    }

    @Override
    public void showLoading() {
        // Both the first load and a pull-to-refresh show their progress through this spinner.
        refreshLayout.setRefreshing(true);
    }

    @Override
    public void hideLoading() {
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void showMessage(@NonNull String message) {

    }

    @Override
    public void launchActivity(@NonNull Intent intent) {

    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
