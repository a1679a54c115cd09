/*
 * Shows a two-column grid of items for the link passed to newInstance, with loading done by the
 * presenter mPresenter. setupFragmentComponent fills the injected fields, and initData then
 * attaches the adapter and the listeners to the bound views. loadData and pull-to-refresh both ask
 * the presenter for the stored link. showLoading and hideLoading let the presenter switch the
 * spinner on and off. A tap hands the item's title and link to IntentHelper.openExternal.
 */
package info.privenix.dididh.mvp.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jess.arms.di.component.AppComponent;

import info.privenix.dididh.R;
import info.privenix.dididh.di.module.ContributionMoreModule;
import info.privenix.dididh.di.component.ContributionMoreComponent;
import info.privenix.dididh.mvp.model.entity.AnimeItem;
import info.privenix.dididh.mvp.presenter.ContributionMorePresenter;
import info.privenix.dididh.mvp.contract.CategoryContract;
import info.privenix.dididh.mvp.ui.adapter.ContributionMoreAdapter;
import info.privenix.dididh.mvp.ui.base.LazyFragment;
import info.privenix.dididh.util.IntentHelper;
import info.privenix.dididh.util.settings.ThemeSettings;

import javax.inject.Inject;

public class ContributionMoreFragment extends LazyFragment<ContributionMorePresenter>
        implements CategoryContract.ContributionView {
  @BindView(R.id.refreshLayout) SwipeRefreshLayout refreshLayout;
  @BindView(R.id.recyclerView) RecyclerView recyclerView;

  /**
   * Filled by the component built in setupFragmentComponent; initData needs it already set when it
   * attaches it to the grid.
   */
  @Inject ContributionMoreAdapter adapter;

  /**
   * The link is kept in the arguments and read again on every request, so loadData and refreshData
   * always ask for the same link.
   */
  public static ContributionMoreFragment newInstance(String link) {
    ContributionMoreFragment fragment = new ContributionMoreFragment();
    Bundle bundle = new Bundle();
    bundle.putString("link", link);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public void setupFragmentComponent(@NonNull AppComponent appComponent) {
    // ContributionMoreModule gets this fragment as its view, which links the presenter's calls
    // back to showLoading and hideLoading.
    ContributionMoreComponent
            .builder()
            .contributionMoreModule(new ContributionMoreModule(this))
            .appComponent(appComponent)
            .build()
            .inject(this);
  }

  @Override
  public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // Shares the home layout, which must hold views with the refreshLayout and recyclerView ids
    // for the binding.
    return inflater.inflate(R.layout.fragment_home, null);
  }

  @Override
  public void initData(@Nullable Bundle savedInstanceState) {
    refreshLayout.setColorSchemeResources(ThemeSettings.getToolbarColor());

    // Two items per row.
    RecyclerView.LayoutManager manager = new GridLayoutManager(getContext(), 2);
    recyclerView.setLayoutManager(manager);
    recyclerView.setAdapter(adapter);

    adapter.setOnItemClickListener(this::onItemClick);

    refreshLayout.setOnRefreshListener(this::refreshData);
  }

  private void onItemClick(BaseQuickAdapter adapter1, View view, int position) {
    AnimeItem item = adapter.getItem(position);
    IntentHelper.openExternal(getActivity(), item.getTitle(), item.getLink());
  }

  /**
   * The pull gesture has already shown the spinner, so only the request is sent.
   */
  private void refreshData() {
    mPresenter.requestData(getArguments().getString("link"));
  }

  @Override
  public void loadData() {
    // Unlike refreshData, this turns the spinner on before the request, because the lazy first
    // load has no gesture.
    refreshLayout.setRefreshing(true);
    mPresenter.requestData(getArguments().getString("link"));
  }

  @Override
  public void showLoading() {
    refreshLayout.setRefreshing(true);
  }

  @Override
  public void hideLoading() {
    refreshLayout.setRefreshing(false);
  }

  /**
   * Left empty, so any text the presenter sends here is not shown.
   */
  @Override
  public void showMessage(@NonNull String text) {

  }

  /**
   * Left empty, so the intent is dropped and nothing is started.
   */
  @Override
  public void launchActivity(@NonNull Intent intent) {

  }
}
