/*
 * Shows the home screen: a three-column grid whose header holds an auto-turning image banner, a
 * theme-colored top strip and four shortcut rows, each with a floating button that opens the
 * schedule, category, ranking or collection screen. setupFragmentComponent injects dependencies,
 * initView builds the header and returns the main layout, and initData wires the adapter, banner
 * and swipe refresh, calling refreshTheme to create the buttons. Swipes and reloadData ask
 * mPresenter to refresh, and showBanners and the loading hooks are this fragment's
 * RankingContract.RankingView callbacks. The banners list is shared by reference with the banner
 * widget.
 */
package info.privenix.dididh.mvp.ui.fragment;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jess.arms.base.BaseFragment;
import com.jess.arms.di.component.AppComponent;
import com.qmuiteam.qmui.util.QMUIViewHelper;

import info.privenix.dididh.R;
import info.privenix.dididh.di.component.HomeFragmentComponentImpl;
import info.privenix.dididh.di.module.HomeModule;
import info.privenix.dididh.mvp.model.entity.AnimeItem;
import info.privenix.dididh.mvp.model.entity.Banner;
import info.privenix.dididh.mvp.model.entity.HomeModuleTitle;
import info.privenix.dididh.mvp.presenter.HomePresenter;
import info.privenix.dididh.mvp.contract.RankingContract;
import info.privenix.dididh.mvp.ui.activity.AnimeCategoryActivity;
import info.privenix.dididh.mvp.ui.activity.CollectionActivity;
import info.privenix.dididh.mvp.ui.activity.RankingActivity;
import info.privenix.dididh.mvp.ui.activity.ScheduleActivity;
import info.privenix.dididh.mvp.ui.activity.yinhua.AnimeMoreActivity;
import info.privenix.dididh.mvp.ui.adapter.HomeAnimeAdapter;
import info.privenix.dididh.mvp.ui.view.NpaGridLayoutManager;
import info.privenix.dididh.util.IntentHelper;
import info.privenix.dididh.util.WxApiHelper;
import info.privenix.dididh.util.ColorUtil;
import info.privenix.dididh.util.ImageLoader;
import info.privenix.dididh.util.AnimationUtil;
import info.privenix.dididh.util.DensityUtil;
import info.privenix.dididh.util.ImageOptions;
import info.privenix.dididh.util.settings.ThemeSettings;
import info.privenix.dididh.util.settings.DataSource;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;


public class  HomeFragment extends BaseFragment<HomePresenter> implements RankingContract.RankingView {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;

    /**
     * Not bound from a layout: refreshTheme creates them, so they stay null until a refreshTheme
     * call gets past its refreshLayout check.
     */
    FloatingActionButton scheduleButton;
    FloatingActionButton categoryButton;
    FloatingActionButton rankingButton;
    FloatingActionButton recommendButton;

    HomeAnimeAdapter adapter;

    View headerView;
    View topView;
    /**
     * Header rows that host the floating buttons; tapping anywhere on a row forwards the tap to
     * that row's button.
     */
    LinearLayout scheduleLayout, categoryLayout, rankingLayout, recommendLayout;
    ConvenientBanner banner;
    /**
     * This same list instance is handed to the banner in initData, and showBanners changes it in
     * place so the widget sees the new pages.
     */
    List<Banner> banners = new ArrayList<>();
    @Override
    public void setupFragmentComponent(@NonNull AppComponent appComponent) {
        // Builds the component from a HomeModule that receives this fragment as its view, plus the
        // app-wide component, then injects into this fragment.
        HomeFragmentComponentImpl.builder()
                .homeModule(new HomeModule(this))
                .appComponent(appComponent)
                .build()
                .inject(this);
    }

    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The header is inflated without a parent because the adapter attaches it later as a
        // header view.
        headerView = inflater.inflate(R.layout.header_home, null);
        topView = headerView.findViewById(R.id.view_top);
        banner = headerView.findViewById(R.id.convenientBanner);

        scheduleLayout = headerView.findViewById(R.id.ll_schedule);
        categoryLayout = headerView.findViewById(R.id.ll_category);
        rankingLayout = headerView.findViewById(R.id.ll_ranking);
        recommendLayout = headerView.findViewById(R.id.ll_recommend);

        // Each lambda reads the button field when the row is clicked, so a row still works after
        // refreshTheme has replaced its button.
        scheduleLayout.setOnClickListener(v->scheduleButton.performClick());
        rankingLayout.setOnClickListener(v->rankingButton.performClick());
        categoryLayout.setOnClickListener(v->categoryButton.performClick());
        recommendLayout.setOnClickListener(v->recommendButton.performClick());
        // The casts require the banner and the top view to be direct children of a
        // ConstraintLayout in header_home. The banner gets half the screen height and the top
        // strip 30%, so a 2000 px screen gives 1000 px and 600 px after truncation to int.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) banner.getLayoutParams();
        layoutParams.height = (int) (AnimationUtil.getScreenHeight() *0.5);
        banner.setLayoutParams(layoutParams);

        ConstraintLayout.LayoutParams topViewParams = (ConstraintLayout.LayoutParams) topView.getLayoutParams();
        topViewParams.height = (int) (AnimationUtil.getScreenHeight() *0.3);
        topView.setLayoutParams(topViewParams);
        // The returned layout, not the header, holds the recycler and refresh views that
        // HomeFragment_ViewBinding looks up.
        return inflater.inflate(R.layout.fragment_home, null);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

        // Runs before the adapter is wired so the floating buttons exist before a header row can
        // forward a click to them.
        refreshTheme();
        NpaGridLayoutManager layoutManager = new NpaGridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(layoutManager);

        adapter.addHeaderView(headerView);
        // With three grid columns, getSpanSize decides how many columns each item takes.
        adapter.setSpanSizeLookup((gridLayoutManager, position) -> getSpanSize(gridLayoutManager, position));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter1, view, position) -> onItemClick(adapter1, view, position));
        adapter.setOnItemChildClickListener((adapter1, view, position) -> onItemChildClick(adapter1, view, position));
        // Each banner page is built by a BannerHolder from item_banner, and its data comes from
        // the shared banners list. The two indicator drawables mark the unfocused and the focused
        // page, and a page tap goes to onBannerClick.
        banner.setPages( new CBViewHolderCreator() {
            @Override
            public Holder createHolder(View itemView) {
                return newHolder(itemView);
            }

            public BannerHolder newHolder(View view) {
                return new BannerHolder(view);
            }


            @Override
            public int getLayoutId() {
                return R.layout.item_banner;
            }
        }, banners)
                .setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused})
                .setOnItemClickListener(position -> onBannerClick(position))
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);

        refreshLayout.setOnRefreshListener(() -> refreshData());
    }

    /**
     * Item types 0, 1 and 2 take one of the three columns, so three of them share a row. Every
     * other type returns 3 and fills a whole row.
     */
    private int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
        switch (adapter.getItem(position).getItemType()) {
            case 0:
            case 1:
            case 2:
                return 1;
        }
        return 3;
    }

    /**
     * Item的点击事件处理
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Types 0 to 2 are cast to AnimeItem and open the native page with the item's title and
        // link. Any other type ignores the tap.
        switch (this.adapter.getItem(position).getItemType()) {
            case 0:
            case 1:
                AnimeItem animeItem = (AnimeItem) this.adapter.getItem(position);
                IntentHelper.openNativePage(getActivity(), animeItem.getTitle(), animeItem.getLink());
                break;
            case 2:
                AnimeItem animeItem2 = (AnimeItem) this.adapter.getItem(position);
                IntentHelper.openNativePage(getActivity(), animeItem2.getTitle(), animeItem2.getLink());
                break;
        }
    }

    /**
     * Item中Child的点击事件处理
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Only taps on the tv_right child are handled. The item is then cast to HomeModuleTitle:
        // type 0 asks the presenter for the next page, type 1 posts an event, type 4 opens
        // AnimeMoreActivity, and any other type does nothing.
        if (view.getId() == R.id.tv_right) {
            HomeModuleTitle item = (HomeModuleTitle) adapter.getItem(position);
            if (item == null) return;
            if (item.getType() == 0) {
                mPresenter.nextPage();
            } else if (item.getType() == 1) {
                // Posts an empty payload under the TO_USER_CONTRIBUTION tag on the default
                // EventBus, and the fragment does nothing further.
                EventBus.getDefault().post("", "TO_USER_CONTRIBUTION");
            } else if (item.getType() == 4) {
                Intent intent = new Intent(getActivity(), AnimeMoreActivity.class);
                intent.putExtra("title", item.getTitle());
                intent.putExtra("link", item.getMoreLink());
                startActivity(intent);
            }
        }
    }

    /**
     * ConvenientBanner的点击事件处理
     */
    private void onBannerClick(int position) {
        // get throws for an index outside banners, so the position must come from the banner
        // widget backed by this same list. The null check covers only null entries.
        Banner banner = banners.get(position);
        if (banner == null) return;

        // The type string picks the handler. Each special type returns early, so only banners with
        // another type, or no type, reach the link check below.
        if ("AD".equals(banner.getType())) {
            IntentHelper.openLinkOrToast(banner.getLink(), "未找到可打开应用!");
            return;
        } else if ("WXAPP".equals(banner.getType())) {
            WxApiHelper.getInstance().launchMiniProgram(banner.getLink());
            return;
        } else if ("TBAD".equals(banner.getType())) {
            // Sends an explicit VIEW intent for the link to a fixed external package and activity.
            // If that app is missing, startActivity throws, the exception is printed, and the tap
            // has no effect.
            try {
                Intent intent = new Intent();
                intent.setClassName("com.taobao.taobao", "com.taobao.browser.BrowserActivity");
                Uri content_url = Uri.parse(banner.getLink());
                intent.setData(content_url);
                intent.setAction("android.intent.action.VIEW");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }


        // Links that DataSource.isDilidili accepts open in the web page, and all others open in
        // the native page.
        if (DataSource.isDilidili(banner.getLink())) {
            IntentHelper.openWebPage(getActivity(), banner.getTitle(), banner.getLink());
        } else {
            IntentHelper.openNativePage(getActivity(), banner.getTitle(), banner.getLink());
        }
    }

    private void refreshData() {
        mPresenter.refreshData();
    }

    @Override
    public void showBanners(List<Banner> data) {
        // The list is refilled in place because the banner keeps a reference to this exact list.
        banners.clear();
        banners.addAll(data);

        banner.notifyDataSetChanged();

        // Restarts auto-turning after every data load, with a 5000 ms interval.
        banner.startTurning(5000L);
    }

    @Override
    public void showLoading() {
        // refreshLayout is null before the views are bound and after
        // HomeFragment_ViewBinding.unbind.
        if (refreshLayout == null) return;
        refreshLayout.setRefreshing(true);
    }

    @Override
    public void hideLoading() {
        if (refreshLayout == null) return;
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void launchActivity(@NonNull Intent intent) {

    }

    @Override
    public void showMessage(@NonNull String message) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // 开始自动翻页
        banner.startTurning();
    }

    @Override
    public void onPause() {
        super.onPause();
        // 停止自动翻页
        banner.stopTurning();
    }



    public void reloadData() {
        // The swipe path already shows the spinner, but a reload started from code has to turn the
        // spinner on itself before asking the presenter.
        showLoading();
        mPresenter.refreshData();
    }

    public void refreshTheme( ) {
        // Returns early when the views are not bound, and in that case the floating buttons are
        // not created either.
        if ( refreshLayout == null) return;
        refreshLayout.setColorSchemeResources(ThemeSettings.getToolbarColor());
        @ColorInt int color = ColorUtil.getColor(ThemeSettings.getToolbarColor());
        topView.setBackgroundColor(color);
        // 初始化FloatingActionButton
        if (scheduleButton != null) scheduleLayout.removeView(scheduleButton);
        scheduleButton = createFab(color, R.drawable.schedule, scheduleLayout);

        if (categoryButton != null) categoryLayout.removeView(categoryButton);
        categoryButton = createFab(color, R.drawable.category, categoryLayout);

        if (rankingButton != null) rankingLayout.removeView(rankingButton);
        rankingButton = createFab(color, R.drawable.ranking, rankingLayout);

        if (recommendButton != null) recommendLayout.removeView(recommendButton);
        recommendButton = createFab(color, R.drawable.recommend, recommendLayout);


        // Freshly created buttons have no listeners, so these are set again on every call.
        scheduleButton.setOnClickListener(this::onScheduleClick);
        categoryButton.setOnClickListener(this::onCategoryClick);
        rankingButton.setOnClickListener(this::onRankingClick);
        recommendButton.setOnClickListener(this::onRecommendClick);

    }

    private void onScheduleClick(View view) {
        startActivity(new Intent(getActivity(), ScheduleActivity.class));
    }

    private void onCategoryClick(View view) {
        startActivity(new Intent(getActivity(), AnimeCategoryActivity.class));
    }

    private void onRankingClick(View view) {
        startActivity(new Intent(getActivity(), RankingActivity.class));
    }

    private void onRecommendClick(View view) {
        startActivity(new Intent(getActivity(), CollectionActivity.class));
    }



    private FloatingActionButton createFab(@ColorInt int color, @DrawableRes int resId, LinearLayout linearLayout) {
        // Builds a button tinted with the theme color and inserts it at index 0 of the row, ahead
        // of the row's existing children.
        FloatingActionButton floatingButton = new FloatingActionButton(getContext());
        floatingButton.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        floatingButton.setBackgroundTintList(ColorStateList.valueOf(color));
        floatingButton.setImageResource(resId);
        // From API 21 the button gets a custom 46 dp size and a white ripple. Older versions fall
        // back to the standard normal size.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            floatingButton.setCustomSize(DensityUtil.dp2px(46.0F));
            floatingButton.setRippleColor(ColorUtil.getColor(R.color.white));
        } else {
            floatingButton.setSize(FloatingActionButton.SIZE_NORMAL);
        }

        ViewCompat.setElevation(floatingButton, DensityUtil.dp2px(5.0F));
        linearLayout.addView(floatingButton, 0);
        // Enlarges the button's touch area through QMUIViewHelper.
        QMUIViewHelper.expendTouchArea(floatingButton, 1000);
        return floatingButton;
    }

    /**
     * Binds one banner entry to an item_banner page. The image is loaded from the entry's image
     * URL with caching turned off, and the entry's title goes into the text view.
     */
    public class BannerHolder extends Holder<Banner> {
        private ImageView imageView;
        private TextView titleView;

        public BannerHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initView(View itemView) {
            imageView = itemView.findViewById(R.id.iv_image);
            titleView = itemView.findViewById(R.id.tv_title);
        }

        @Override
        public void updateUI(Banner data) {
            ImageOptions options = ImageOptions.builder()
                    .imageView(imageView)
                    .url(data.getImg())
                    .cache(false)
                    .build();
            ImageLoader.getInstance().loadImage(imageView.getContext(), options);
            titleView.setText(data.getTitle());
        }
    }
}
