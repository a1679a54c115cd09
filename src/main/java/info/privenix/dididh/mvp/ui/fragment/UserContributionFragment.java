/*
 * Shows user contributions as a two-column grid under a header holding an auto-turning banner and
 * a colored top strip. initView builds and sizes the header, and initData attaches it to the
 * adapter with the grid spans, click handlers and the banner's page factory; pull-to-refresh asks
 * the presenter for data. Banner data arrives through showBanners, which refills the list the
 * banner was given, and the banner's turning follows onResume and onPause. Taps on grid items, on
 * a module's more button and on banners each open a different destination.
 */
package info.privenix.dididh.mvp.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jess.arms.base.BaseFragment;
import com.jess.arms.di.component.AppComponent;

import info.privenix.dididh.R;
import info.privenix.dididh.ati.p;
import info.privenix.dididh.di.component.DaggerUserContributionComponent;
import info.privenix.dididh.di.module.UserContributionModule;
import info.privenix.dididh.mvp.contract.ChannelContract;
import info.privenix.dididh.mvp.model.entity.AnimeItem;
import info.privenix.dididh.mvp.model.entity.Banner;
import info.privenix.dididh.mvp.model.entity.ContributionModuleTitle;
import info.privenix.dididh.mvp.presenter.UserContributionPresenter;
import info.privenix.dididh.mvp.ui.activity.ContributionMoreActivity;
import info.privenix.dididh.mvp.ui.adapter.UserContributionAdapter;
import info.privenix.dididh.util.AnimationUtil;
import info.privenix.dididh.util.ColorUtil;
import info.privenix.dididh.util.ImageLoader;
import info.privenix.dididh.util.ImageOptions;
import info.privenix.dididh.util.IntentHelper;
import info.privenix.dididh.util.settings.ThemeSettings;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserContributionFragment extends BaseFragment<UserContributionPresenter> implements ChannelContract.ChannelView {
  @BindView(R.id.recyclerView) RecyclerView recyclerView;
  @BindView(R.id.refreshLayout) SwipeRefreshLayout refreshLayout;
  ConvenientBanner banner;

  UserContributionAdapter adapter;
  View headerView;
  View topView;

  /**
   * The banner is given this exact list in initData, so showBanners must change it in place;
   * assigning a new list would leave the banner showing the old one.
   */
  List<Banner> bannerItems = new ArrayList<>();

  /**
   * Binds one banner page: initView finds the image and title views, and updateUI loads the image
   * without cross-fade and sets the title for each page.
   */
  public class BannerViewHolder extends Holder<Banner> {
    private ImageView imageView;
    private TextView titleView;

    public BannerViewHolder(View itemView) {
      super(itemView);
    }

    @Override protected void initView(View itemView) {
      imageView = itemView.findViewById(R.id.iv_image);
      titleView = itemView.findViewById(R.id.tv_title);
    }

    @Override public void updateUI(Banner data) {
      ImageLoader.getInstance().loadImage(imageView.getContext(), ImageOptions.builder().imageView(imageView).crossFade(false).url(data.getImg()).build());
      titleView.setText(data.getTitle());
    }
  }

  @Override
  public void setupFragmentComponent(@NonNull AppComponent appComponent) {
    DaggerUserContributionComponent.builder()
        .userContributionModule(new UserContributionModule(this))
        .appComponent(appComponent)
        .build()
        .inject(this);
  }

  @Override
  public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // Inflated here so the banner and top view are found and sized before initData adds the header
    // to the adapter.
    headerView = inflater.inflate(R.layout.header_contribution, null);
    topView = headerView.findViewById(R.id.view_top);
    banner = headerView.findViewById(R.id.convenientBanner);

    // banner takes half the screen width in height, the top view 30%
    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) banner.getLayoutParams();
    // For a screen width of 1080 px this gives a 540 px banner, and the line below a 324 px top
    // view.
    layoutParams.height = (int) (AnimationUtil.getScreenWidth() * 0.5);
    banner.setLayoutParams(layoutParams);

    layoutParams = (ConstraintLayout.LayoutParams) topView.getLayoutParams();
    layoutParams.height = (int) (AnimationUtil.getScreenWidth() * 0.3);
    topView.setLayoutParams(layoutParams);

    // The returned layout holds only the list and refresh views; the header reaches the screen
    // through the adapter.
    return inflater.inflate(R.layout.fragment_home, null);
  }

  @Override public void initData(@Nullable Bundle savedInstanceState) {
    setupColors();

    GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
    recyclerView.setLayoutManager(layoutManager);
    adapter.addHeaderView(headerView);
    adapter.setSpanSizeLookup(this::getSpanSize);
    recyclerView.setAdapter(adapter);
    adapter.setOnItemChildClickListener(this::onMoreClick);
    adapter.setOnItemClickListener(this::onItemClick);
    refreshLayout.setOnRefreshListener(this::onRefresh);
    // Pages are created from item_banner through BannerViewHolder; the two drawables are the
    // indicator's normal and focused states.
    banner.setPages(new CBViewHolderCreator() {
      @Override public BannerViewHolder createHolder(View itemView) {
        return new BannerViewHolder(itemView);
      }

      @Override public int getLayoutId() {
        return R.layout.item_banner;
      }
    }, bannerItems).setPageIndicator(new int[] { R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused }).setOnItemClickListener(this::onBannerClick).setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
  }

  // items of type 0 fill one of the two grid columns, all others the full row
  private int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
    MultiItemEntity multiItemEntity = (MultiItemEntity) adapter.getItem(position);
    if (multiItemEntity.getItemType() == 0) {
      return 1;
    }

    return 2;
  }

  /**
   * Only taps on the tv_right child react, and the item at that position is then taken to be a
   * module title.
   */
  private void onMoreClick(BaseQuickAdapter adapter, View view, int position) {
    if (view.getId() == R.id.tv_right) {
      Intent intent = new Intent(getActivity(), ContributionMoreActivity.class);
      ContributionModuleTitle title = (ContributionModuleTitle) adapter.getItem(position);
      String link = title.getLink();

      // index of the clicked module among all module titles
      int current = 0;
      // With title links A, B, C and a tap on B, current becomes 1; a link that matches none
      // leaves current equal to the list size.
      for (ContributionModuleTitle moduleTitle : mPresenter.titles) {
        if (link.equals(moduleTitle.getLink())) {
          break;
        }

        current++;
      }

      // The cast needs the presenter's list to be Serializable at run time, or it throws
      // ClassCastException.
      intent.putExtra("moduleTitles", (Serializable) mPresenter.titles);
      intent.putExtra("current", current);
      startActivity(intent);
    }
  }

  /**
   * Only type 0 rows are anime items; taps on other types are ignored. The link is sent under both
   * "animeLink" and "link".
   */
  private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    MultiItemEntity multiItemEntity = (MultiItemEntity) this.adapter.getItem(position);
    if (multiItemEntity.getItemType() == 0) {
      AnimeItem item = (AnimeItem) this.adapter.getItem(position);
      Intent intent = new Intent(getActivity(), p.class);
      intent.putExtra("title", item.getTitle());
      intent.putExtra("animeLink", item.getLink());
      intent.putExtra("link", item.getLink());
      getActivity().startActivity(intent);
    }
  }

  private void onRefresh() {
    mPresenter.requestData();
  }

  /**
   * Refills the shared list in place, then restarts auto-turning with a 5000 ms interval.
   */
  @Override public void showBanners(List<Banner> banners) {
    bannerItems.clear();
    bannerItems.addAll(banners);
    banner.notifyDataSetChanged();
    banner.startTurning(5000);
  }

  @Override public void showLoading() {
    if (refreshLayout == null) {
      return;
    }

    refreshLayout.setRefreshing(true);
  }

  @Override public void hideLoading() {
    if (refreshLayout == null) {
      return;
    }

    refreshLayout.setRefreshing(false);
  }

  @Override public void showMessage(@NonNull String message) {
  }

  @Override
  public void launchActivity(@NonNull Intent intent) {

  }

  /**
   * Turning is started on resume and stopped on pause, so the banner does not turn while the
   * fragment is paused.
   */
  @Override public void onResume() {
    super.onResume();
    banner.startTurning();
  }

  @Override public void onPause() {
    super.onPause();
    banner.stopTurning();
  }

  /**
   * Does nothing before binding; otherwise the refresh spinner uses the toolbar color and the top
   * strip a darker shade of it.
   */
  public void setupColors() {
    if (refreshLayout == null) {
      return;
    }

    refreshLayout.setColorSchemeResources(ThemeSettings.getToolbarColor());
    topView.setBackgroundColor(ColorUtil.getDarkerColor(ThemeSettings.getToolbarColor()));
  }

  /**
   * "AD" banners leave the app through openExternal; any other type opens through openLink with
   * its title.
   */
  private void onBannerClick(int position) {
    Banner banner = bannerItems.get(position);
    if (banner == null) {
      return;
    }

    if (banner.getType().equals("AD")) {
      IntentHelper.openExternal(banner.getLink(), "未找到可打开应用!");
      return;
    }

    IntentHelper.openLink(getActivity(), banner.getTitle(), banner.getLink());
  }
}
