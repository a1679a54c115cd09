package info.privenix.dididh.mvp.ui.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;
import com.qmuiteam.qmui.uf56uf45uf7cuf58.uf55;
import com.qmuiteam.qmui.uf56uf45uf7cuf58.uf58;
import com.qmuiteam.qmui.widget.QMUITabSegment;

import info.privenix.dididh.R;
import info.privenix.dididh.mvp.ui.adapter.ListFragmentPagerAdapter;
import info.privenix.dididh.mvp.ui.fragment.CommentManageFragment;
import info.privenix.dididh.util.AnimationUtil;
import info.privenix.dididh.util.ColorUtil;
import info.privenix.dididh.util.ImageLoader;
import info.privenix.dididh.util.IntentHelper;
import info.privenix.dididh.util.settings.CommentSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen with up to three comment tabs sharing one pager; the tab list and the fragment list are
 * built together so index i of each refers to the same page.
 */
public class CommentManageActivity extends BaseActivity {


    /**
     * Order must match the order tabs are added below, since the adapter pages by list index.
     */
    List<CommentManageFragment> fragments = new ArrayList<>();
    ListFragmentPagerAdapter adapter;
    @BindView(R.id.toolbar)
    Toolbar mToolBar;
    @BindView(R.id.tabSegment)
    QMUITabSegment mTabSegment;
    @BindView(R.id.viewPager)
    ViewPager mViewPage;
    @BindView(R.id.view_space)
    View view_space;

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        setSupportActionBar(mToolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("评论管理");
        mToolBar.setNavigationOnClickListener((view)-> onNavigationClick(view));

        //调整顶部空白栏高度
        if(IntentHelper.isImmersive()) {
            // Only in immersive mode does the spacer take a height from uf55.བཅོམ; otherwise it is
            // removed so the toolbar sits at the top.
            view_space.setLayoutParams(
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,  uf55.བཅོམ(this)));
        } else {
            view_space.setVisibility(View.GONE);
        }

        // The result of this call is discarded here.
        uf58.བཅོམ(ImageLoader.getContext(), 20);
        mTabSegment.setDefaultNormalColor(ColorUtil.getColor(R.color.white));
        mTabSegment.setDefaultSelectedColor(ColorUtil.getColor(R.color.white));
        mTabSegment.setHasIndicator(true);
        mTabSegment.setIndicatorWidthAdjustContent(false);
        mTabSegment.setMode(QMUITabSegment.MODE_FIXED);
        // Item spacing only applies in scroll mode, while the mode set above is fixed, so this
        // value has no visible effect as things stand.
        mTabSegment.setItemSpaceInScrollMode(AnimationUtil.getScreenWidth()/3);

        // The second argument is false so the segment does not pull titles from the pager adapter;
        // tabs are added by hand below instead.
        mTabSegment.setupWithViewPager(mViewPage, false);

        // When comments are disabled the "ALL" tab and fragment are both skipped, leaving two
        // pages, so index 0 becomes "SELF".
        if(CommentSettings.isShowComment()){
            mTabSegment.addTab(new QMUITabSegment.Tab("最新讨论"));
            fragments.add(CommentManageFragment.newInstance("ALL"));
        }
        mTabSegment.addTab(new QMUITabSegment.Tab("我的评论"));
        mTabSegment.addTab(new QMUITabSegment.Tab("我的消息"));
        fragments.add(CommentManageFragment.newInstance("SELF"));
        fragments.add(CommentManageFragment.newInstance("REPLY"));

        // Called after all tabs are added so the segment shows them.
        mTabSegment.ལྡན();

        // The adapter is set only after the fragment list is complete.
        adapter = new ListFragmentPagerAdapter<CommentManageFragment>(getSupportFragmentManager(), fragments);
        mViewPage.setAdapter(adapter);

        // "current" is a raw index into whatever tabs exist; with comments disabled, 2 is beyond
        // the two pages present.
        int mCurTab = getIntent().getIntExtra("current", 0);
        mTabSegment.བཅོམ(mCurTab);
        mViewPage.setCurrentItem(mCurTab);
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
