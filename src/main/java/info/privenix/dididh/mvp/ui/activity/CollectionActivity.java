/*
 * Lists favourites or play history, chosen by the "type" intent extra, in a paged list backed by
 * CollectionPresenter. initData gives the type to the adapter and wires load-more to the
 * presenter's next page. Pull-to-refresh and the first load both go to the presenter's first page.
 * The presenter drives the spinner and a LoadingDialog through the CollectionView callbacks.
 * Delete taps ask the presenter to remove an entry by position, and other row taps open the anime.
 */
package info.privenix.dididh.mvp.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;

import info.privenix.dididh.R;
import info.privenix.dididh.di.component.DaggerCollectionComponent;
import info.privenix.dididh.di.module.CollectionModule;
import info.privenix.dididh.mvp.contract.AnimeListContract;
import info.privenix.dididh.mvp.model.entity.CollectionItem;
import info.privenix.dididh.mvp.presenter.CollectionPresenter;
import info.privenix.dididh.mvp.ui.adapter.CollectionAdapter;
import info.privenix.dididh.mvp.ui.view.LoadingDialog;
import info.privenix.dididh.util.IntentHelper;
import info.privenix.dididh.util.settings.ThemeSettings;

/**
 * 收藏、播放历史界面; the "type" extra picks the list, without it the favourites are shown.
 */
public class CollectionActivity extends BaseActivity<CollectionPresenter> implements AnimeListContract.CollectionView {
    /**
     * The play history, paged by the entries' create time.
     */
    public static final String TYPE_HISTORY = "history";

    @BindView(R.id.toolbar)
    Toolbar mToolBar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;

    CollectionAdapter adapter;
    LoadingDialog loadingDialog;

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
        DaggerCollectionComponent
                .builder()
                .collectionModule(new CollectionModule(this))
                .appComponent(appComponent)
                .build()
                .inject(this);
    }

    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_collection;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // type may be null; the equals check below then picks the favourites title, and the
        // adapter receives null as well.
        String type = getIntent().getStringExtra("type");
        refreshLayout.setColorSchemeResources(ThemeSettings.getToolbarColor());

        setSupportActionBar(mToolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(TYPE_HISTORY.equals(type) ? "播放历史" : "我的收藏");
        mToolBar.setNavigationOnClickListener(this::onBackClick);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter.setType(type);
        adapter.setEnableLoadMore(true);
        // Passing recyclerView ties load-more to this list, so loadMore runs when its end is
        // reached.
        adapter.setOnLoadMoreListener(this::loadMore, recyclerView);
        adapter.setOnItemChildClickListener(this::onItemChildClick);
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(this::refresh);
        // The first load and a pull-to-refresh both call loadFirstPage, so a refresh starts paging
        // again from the first page.
        mPresenter.loadFirstPage();
    }

    private void onBackClick(View v) {
        finish();
    }

    private void loadMore() {
        mPresenter.loadNextPage();
    }

    private void refresh() {
        mPresenter.loadFirstPage();
    }

    /**
     * btn_del removes the entry; the rest of the row opens the anime.
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The listener's adapter parameter shadows the field, so this.adapter is used for its
        // typed getItem; that returns null for a position with no item, and such taps are ignored.
        CollectionItem item = this.adapter.getItem(position);
        if (item == null) return;
        if (view.getId() == R.id.btn_del) {
            // Removal goes by position, not by item, so the position must still match the
            // adapter's data when the presenter acts on it.
            mPresenter.removeItem(position);
        } else {
            IntentHelper.openLink(this, item.getTitle(), item.getUrl());
        }
    }

    @Override
    public void showLoading() {
        refreshLayout.setRefreshing(true);
    }

    /**
     * Ends both the list loading and the removal's dialog.
     */
    @Override
    public void hideLoading() {
        refreshLayout.setRefreshing(false);
        // The dialog is hidden on every hideLoading, including the end of a plain list load when
        // it was never shown.
        loadingDialog.hide();
    }

    /**
     * Called by the presenter when a removal starts: the dialog stays up until hideLoading.
     */
    @Override
    public void showLoadingDialog() {
        loadingDialog.show();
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
