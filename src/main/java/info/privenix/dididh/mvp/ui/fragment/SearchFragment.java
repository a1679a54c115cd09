/*
 * Shows the results of one search rule as a paged list and routes a tapped result by the rule's
 * type and the link's form. The rule and keyword live in the argument bundle; loadData reads both
 * and asks the presenter to search, while pull-to-refresh and load-more go straight to the
 * presenter. The view methods are the channel back from the presenter, driving the refresh
 * spinner, the loading dialog and the Baidu download dialog. Dialogs are built on first use and
 * reused, so their click handlers read the item or detail held in fields at click time.
 */
package info.privenix.dididh.mvp.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jess.arms.di.component.AppComponent;

import info.privenix.dididh.R;
import info.privenix.dididh.di.component.SearchComponentImpl;
import info.privenix.dididh.di.module.SearchModule;
import info.privenix.dididh.mvp.contract.SearchContract;
import info.privenix.dididh.mvp.model.entity.AnimeDetail;
import info.privenix.dididh.mvp.model.entity.SearchResult;
import info.privenix.dididh.mvp.model.entity.SearchRule;
import info.privenix.dididh.mvp.presenter.SearchPresenter;
import info.privenix.dididh.mvp.ui.activity.ActorListActivity;
import info.privenix.dididh.mvp.ui.adapter.SearchAdapter;
import info.privenix.dididh.mvp.ui.base.LazyFragment;
import info.privenix.dididh.mvp.ui.view.LoadingDialog;
import info.privenix.dididh.util.IntentHelper;
import info.privenix.dididh.util.StringUtils;
import info.privenix.dididh.util.ToastUtils;
import info.privenix.dididh.util.ToastUtils2;
import info.privenix.dididh.util.settings.ThemeSettings;
import info.privenix.dididh.util.settings.UserManager;

public class SearchFragment extends LazyFragment<SearchPresenter> implements SearchContract.SearchView {
  @BindView(R.id.recyclerView) RecyclerView recyclerView;
  @BindView(R.id.refreshLayout) SwipeRefreshLayout refreshLayout;
  SearchAdapter adapter;

  MaterialDialog thirdPartyDialog = null;
  /**
   * Remembered for the third-party dialog, whose item callback only receives the chosen index and
   * must take the link from here.
   */
  private SearchResult selectedItem;

  MaterialDialog dialog = null;
  MaterialDialog baiduDialog  = null;
  /**
   * Kept so the Baidu dialog's buttons, built once, act on the most recently shown detail.
   */
  private AnimeDetail animeDetail;
  LoadingDialog loadingDialog = null;

  private String keyword;

  /**
   * The rule and keyword travel under the keys "rule" and "key", which initData, loadData,
   * onItemClick and updateKeyword read or write by those exact names.
   */
  public static SearchFragment newInstance(SearchRule rule, String keyword) {
    SearchFragment fragment = new SearchFragment();
    Bundle bundle = new Bundle();
    bundle.putSerializable("rule", rule);
    bundle.putString("key", keyword);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public void setupFragmentComponent(@NonNull AppComponent appComponent) {
    SearchComponentImpl.builder()
        .searchModule(new SearchModule(this))
        .appComponent(appComponent)
        .build()
        .inject(this);
  }

  @Override
  public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_home, null);
  }

  /**
   * Wires paging, pull-to-refresh and item taps to the presenter and this fragment, then hands the
   * presenter the rule; no search starts here, that is left to loadData.
   */
  @Override public void initData(@Nullable Bundle savedInstanceState) {
    setupRefreshColors();

    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    adapter.setEnableLoadMore(true);
    adapter.setOnLoadMoreListener(this::loadMore, recyclerView);
    recyclerView.setAdapter(adapter);
    refreshLayout.setOnRefreshListener(this::onRefresh);
    adapter.setOnItemClickListener(this::onItemClick);

    mPresenter.setRule((SearchRule) getArguments().getSerializable("rule"));
  }

  private void loadMore() {
    mPresenter.loadPage();
  }

  private void onRefresh() {
    mPresenter.refresh();
  }

  /**
   * Decides by rule type first and link form second: items without a link are ignored, HUAYUAN
   * items get a two-option dialog, BDYUN items start a Baidu download for logged-in users, and
   * other links open the actor list or the general link handler.
   */
  private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    SearchResult selectedItem = (SearchResult) adapter.getItem(position);
    if (selectedItem == null || StringUtils.isEmpty(selectedItem.getLink())) {
      return;
    }

    // Read fresh from the arguments; when it is null, the tap falls through to the link-based
    // handling below.
    SearchRule rule = (SearchRule) getArguments().getSerializable("rule");
    if(rule != null && rule.getType().equals("HUAYUAN")) {
      this.selectedItem = selectedItem;
      // Built once; later taps reuse it, and the callback sees the selectedItem stored just above.
      if(thirdPartyDialog == null) {
        thirdPartyDialog = new MaterialDialog.Builder(getContext())
            .items("第三方应用下载", "复制磁力链接")
            .itemsCallback(this::onThirdPartyDialogClick)
            .build();
      }
      thirdPartyDialog.show();
      return;
    }

    if(rule != null && rule.getType().equals("BDYUN")) {
      // Without a login the user is sent to the membership page and no download request is made.
      if(!UserManager.isLogin()) {
        ToastUtils.showToast("抱歉, 百度云下载需激活会员后使用!");
        IntentHelper.openVipPage(getContext());
        return;
      }

      mPresenter.downloadFromBaidu(selectedItem.getLink());
      return;
    }

    // Only links containing "dilidili" and either "/cast/" or "/staff/" open the actor list; a
    // link with "/staff/" but no "dilidili" goes to openLink instead.
    if (selectedItem.getLink().contains("dilidili") && (selectedItem.getLink().contains("/cast/") || selectedItem.getLink().contains("/staff/"))) {
      Intent intent = new Intent(getContext(), ActorListActivity.class);
      intent.putExtra("title", selectedItem.getTitle());
      intent.putExtra("link", selectedItem.getLink());
      intent.putExtra("cover", selectedItem.getCover());
      intent.putExtra("desc", selectedItem.getDescription());
      startActivity(intent);
    } else {
      IntentHelper.openLink(getActivity(), selectedItem.getTitle(), selectedItem.getLink());
    }
  }

  /**
   * Index 0 passes the stored link to IntentHelper.openExternal, index 1 copies it and confirms
   * with a toast; any other index does nothing.
   */
  private void onThirdPartyDialogClick(MaterialDialog dialog, View view, int which, CharSequence text) {
    switch (which) {
      case 0:
        IntentHelper.openExternal(selectedItem.getLink(), "请先安装磁力下载应用");
        break;
      case 1:
        IntentHelper.copyToClipboard(selectedItem.getLink());
        ToastUtils2.getInstance().showShort("链接已复制").show();
        break;
    }
  }

  @Override public void showLoading() {
    refreshLayout.setRefreshing(true);
  }

  @Override public void hideLoading() {
    // A search result can arrive after the views were unbound; nothing is touched then.
    if (refreshLayout == null) return;
    refreshLayout.setRefreshing(false);
  }

  @Override public void showMessage(@NonNull String message) {
  }

  /**
   * Returns without effect while the refresh layout is unbound, so it may be called before binding
   * or after unbinding.
   */
  public void setupRefreshColors() {
    if (refreshLayout == null) {
      return;
    }

    refreshLayout.setColorSchemeResources(ThemeSettings.getToolbarColor());
  }

  @Override
  public void launchActivity(@NonNull Intent intent) {

  }

  /**
   * Re-applies the rule and reads the keyword from the arguments, so a keyword stored by
   * updateKeyword before this point is the one searched.
   */
  @Override
  public void loadData() {
    mPresenter.setRule((SearchRule) getArguments().getSerializable("rule"));
    keyword = getArguments().getString("key");
    mPresenter.search(keyword);
  }

  /**
   * Writes the keyword both to the field and to the arguments, so loadData, which reads only the
   * bundle, also searches the new keyword.
   */
  public void updateKeyword(String key) {
    this.keyword = key;
    Bundle bundle = getArguments();
    bundle.putString("key", key);
    setArguments(bundle);
  }

  /**
   * While isDataLoaded is false nothing is searched here; the keyword already stored in the
   * arguments is the one loadData reads.
   */
  public void searchIfReady() {
    if(!isDataLoaded) return;
    mPresenter.search(keyword);
  }

  public void setKeywordAndSearch(String key) {
    updateKeyword(key);
    searchIfReady();
  }

  @Override
  public void showLoadingDialog() {
    ToastUtils.showToast("资源拉取中, 请稍后...");
    // Created once and reused; hideLoadingDialog only hides it, and onDestroy dismisses it.
    if(loadingDialog == null) {
      loadingDialog = new LoadingDialog(getContext());
    }

    loadingDialog.show();
  }

  @Override
  public void hideLoadingDialog() {
    // Only hides the dialog if showLoadingDialog has created it; hide keeps the instance for
    // reuse until onDestroy dismisses it.
    if (loadingDialog == null) {
      return;
    }

    loadingDialog.hide();
  }

  /**
   * Stores the detail first because both dialog buttons read it from the field; the dialog is
   * created once and only its content changes per call.
   */
  @Override
  public void showDetail(AnimeDetail detail) {
    animeDetail = detail;
    ToastUtils.showToast(detail.getTitle());

    if(baiduDialog == null) {
      baiduDialog = new MaterialDialog.Builder(getContext())
          .title("百度云下载")
          .positiveText("下载")
          .onPositive(this::onBaiduDownloadClick)
          .negativeText("复制链接")
          .onNegative(this::onCopyLinkClick)
          .build();
    }

    baiduDialog.setContent(animeDetail.getTitle());
    baiduDialog.show();
  }

  /**
   * The download password is copied before the URL is opened, so it is already on the clipboard
   * when the external app appears.
   */
  private void onBaiduDownloadClick(MaterialDialog dialog, DialogAction which) {
    ToastUtils.showToast("提取码已复制");
    IntentHelper.copyToClipboard(animeDetail.getDownloadPassword());
    IntentHelper.openExternal(animeDetail.getDownloadUrl(), "打开失败, 请复制链接到浏览器打开");
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // A hidden dialog does not count as showing, so it is dismissed directly.
    if (loadingDialog != null) loadingDialog.dismiss();
  }

  private void onCopyLinkClick(MaterialDialog dialog, DialogAction which) {
    ToastUtils.showToast("链接已复制, 请到浏览器打开");
    IntentHelper.copyToClipboard(animeDetail.getDownloadUrl());
  }
}
