/*
 * Shows three rows of filter labels above a three-column result grid, with CategoryPresenter doing
 * all loading. setupActivityComponent injects the presenter and the adapter through a Dagger
 * component, and initData relies on both being present already. Tapping a label highlights it,
 * hands its text to the presenter and reloads from a reset page. Pull-to-refresh reloads the same
 * way with unchanged filters, while reaching the list end loads the next page without a reset. The
 * presenter's results arrive through showAreas, showGenres, showYears and the loading methods.
 */
package info.privenix.dididh.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;

import info.privenix.dididh.R;
import info.privenix.dididh.di.component.DaggerAnimeCategoryComponent;
import info.privenix.dididh.di.module.CategoryModule;
import info.privenix.dididh.mvp.contract.TagContract;
import info.privenix.dididh.mvp.model.entity.AnimeItem;
import info.privenix.dididh.mvp.presenter.CategoryPresenter;
import info.privenix.dididh.mvp.ui.adapter.AnimeListAdapter;
import info.privenix.dididh.util.ColorUtil;
import info.privenix.dididh.util.DensityUtil;
import info.privenix.dididh.util.IntentHelper;
import info.privenix.dididh.util.settings.ThemeSettings;

import java.util.List;

/**
 * 分类: 按地区、类型、年份筛选动漫
 */
public class AnimeCategoryActivity extends BaseActivity<CategoryPresenter> implements TagContract.CategoryView {

    @BindView(R.id.toolbar)
    Toolbar mToolBar;
    @BindView(R.id.ll_area)
    LinearLayout ll_area;
    @BindView(R.id.ll_genre)
    LinearLayout ll_genre;
    @BindView(R.id.ll_year)
    LinearLayout ll_year;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * The same adapter the presenter fills, set by the component.
     */
    AnimeListAdapter adapter;

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
        // The module receives this activity, which implements TagContract.CategoryView, and inject
        // fills mPresenter and the adapter field.
        DaggerAnimeCategoryComponent
                .builder()
                .categoryModule(new CategoryModule(this))
                .appComponent(appComponent)
                .build()
                .inject(this);
    }

    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_category;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // The spinner color follows the theme's toolbar color, the same color that marks a
        // selected label.
        refreshLayout.setColorSchemeResources(ThemeSettings.getToolbarColor());
        setSupportActionBar(mToolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolBar.setNavigationOnClickListener(this::onBackClick);

        // With three columns, each row of the grid holds three items.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // Load-more is enabled and its listener set against this recyclerView before the adapter
        // is attached to the list.
        adapter.setEnableLoadMore(true);
        adapter.setOnLoadMoreListener(this::loadMore, recyclerView);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this::onItemClick);
        refreshLayout.setOnRefreshListener(this::refresh);

        // Filters are requested once per screen start, and the first list load uses whatever
        // filters the presenter currently holds.
        mPresenter.loadFilters();
        refresh();
    }

    private void onBackClick(View v) {
        finish();
    }

    private void refresh() {
        // The page is reset before loading here, whereas loadMore calls loadList alone and so
        // continues from the presenter's current page.
        mPresenter.resetPage();
        mPresenter.loadList();
    }

    private void loadMore() {
        mPresenter.loadList();
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The item is read from the field, the same adapter as the parameter, and a null item does
        // nothing.
        AnimeItem item = this.adapter.getItem(position);
        if (item == null) return;
        // Opens a native page via openNativePage, where ActorListActivity uses openLink.
        IntentHelper.openNativePage(this, item.getTitle(), item.getLink());
    }

    @Override
    public void showAreas(List<String> list) {
        showLabels(ll_area, list, this::onAreaClick);
    }

    @Override
    public void showGenres(List<String> list) {
        showLabels(ll_genre, list, this::onGenreClick);
    }

    @Override
    public void showYears(List<String> list) {
        showLabels(ll_year, list, this::onYearClick);
    }

    private void onAreaClick(View view) {
        selectLabel(ll_area, view);
        // The cast holds because showLabels adds only TextViews to these rows. The label's
        // displayed text is exactly the value passed to the presenter.
        mPresenter.setArea(((TextView) view).getText().toString());
        // Goes through refresh so the page is reset before the filtered list loads. The same
        // applies to the genre and year handlers below.
        refresh();
    }

    private void onGenreClick(View view) {
        selectLabel(ll_genre, view);
        mPresenter.setGenre(((TextView) view).getText().toString());
        refresh();
    }

    private void onYearClick(View view) {
        selectLabel(ll_year, view);
        mPresenter.setYear(((TextView) view).getText().toString());
        refresh();
    }

    /**
     * One label per filter value; the first, the "全部" entry, starts selected.
     */
    private void showLabels(LinearLayout layout, List<String> labels, View.OnClickListener listener) {
        // Clearing first makes a repeated call replace the row's labels instead of adding a second
        // set.
        layout.removeAllViews();
        // Converts 8 dp to pixels for the current screen density, applied to all four sides of
        // each label.
        int padding = DensityUtil.dp2px(8);
        for (String label : labels) {
            TextView textView = new TextView(this);
            textView.setText(label);
            textView.setPadding(padding, padding, padding, padding);
            textView.setOnClickListener(listener);
            layout.addView(textView);
        }
        // An empty list leaves the row without labels and selects nothing.
        if (layout.getChildCount() > 0) {
            selectLabel(layout, layout.getChildAt(0));
        }
    }

    /**
     * Every child is recolored on each call. Only the one identical to selected gets the toolbar
     * color, and all others get the content text color. If selected is not in this row, no label
     * stands out.
     */
    private void selectLabel(LinearLayout layout, View selected) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            ((TextView) child).setTextColor(ColorUtil.getColor(child == selected
                    ? ThemeSettings.getToolbarColor() : R.color.text_content));
        }
    }

    @Override
    public void showLoading() {
        // A callback after the views were unbound finds null and is ignored. The same guard is
        // used in hideLoading.
        if (refreshLayout == null) return;
        refreshLayout.setRefreshing(true);
    }

    @Override
    public void hideLoading() {
        if (refreshLayout == null) return;
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void showMessage(@NonNull String message) {

    }

    @Override
    public void launchActivity(@NonNull Intent intent) {
        startActivity(intent);
    }
}
