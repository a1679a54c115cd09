/*
 * Shows three ranking lists as tabs over a pager. Each tab is added together with a
 * RankingFragment for its type, so tab i and page i stay matched. No component is injected and no
 * presenter is used, and the toolbar's back arrow finishes the screen.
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
import com.qmuiteam.qmui.widget.QMUITabSegment;

import info.privenix.dididh.R;
import info.privenix.dididh.mvp.ui.adapter.ListFragmentPagerAdapter;
import info.privenix.dididh.mvp.ui.fragment.RankingFragment;
import info.privenix.dididh.util.ColorUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行榜: 播放、收藏、喜欢三个榜单
 */
public class RankingActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolBar;
    @BindView(R.id.tabSegment)
    QMUITabSegment mTabSegment;
    @BindView(R.id.viewPager)
    ViewPager mViewPage;

    List<RankingFragment> fragments = new ArrayList<>();

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        setSupportActionBar(mToolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("排行榜");
        mToolBar.setNavigationOnClickListener(this::onNavigationClick);

        mTabSegment.setDefaultNormalColor(ColorUtil.getColor(R.color.text_hint));
        mTabSegment.setDefaultSelectedColor(ColorUtil.getColor(R.color.white));
        mTabSegment.setMode(QMUITabSegment.MODE_FIXED);
        // False means the tabs are not taken from the adapter's titles, so they are added by hand
        // below and refreshed with notifyDataChanged.
        mTabSegment.setupWithViewPager(mViewPage, false);

        // The type of each tab is the one RankingAdapter and the ranking API know.
        mTabSegment.addTab(new QMUITabSegment.Tab("播放榜"));
        // Keep each addTab next to its fragment: reordering one without the other would show one
        // ranking under another's label.
        fragments.add(RankingFragment.newInstance("PLAY"));
        mTabSegment.addTab(new QMUITabSegment.Tab("收藏榜"));
        fragments.add(RankingFragment.newInstance("COLLECTION"));
        mTabSegment.addTab(new QMUITabSegment.Tab("喜欢榜"));
        fragments.add(RankingFragment.newInstance("LIKE"));
        mTabSegment.notifyDataChanged();

        // The pager gets the list after all three fragments are in it, and selectTab(0) then opens
        // the play ranking.
        mViewPage.setAdapter(new ListFragmentPagerAdapter<RankingFragment>(getSupportFragmentManager(), fragments));
        mTabSegment.selectTab(0);
    }

    private void onNavigationClick(View view) {
        finish();
    }

    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_ranking;
    }

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {

    }
}
