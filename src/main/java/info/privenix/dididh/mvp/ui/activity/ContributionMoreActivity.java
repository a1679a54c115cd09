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
import info.privenix.dididh.mvp.model.entity.ContributionModuleTitle;
import info.privenix.dididh.mvp.ui.adapter.ListFragmentPagerAdapter;
import info.privenix.dididh.mvp.ui.fragment.ContributionMoreFragment;
import info.privenix.dididh.util.ColorUtil;
import info.privenix.dididh.util.ImageLoader;
import info.privenix.dididh.util.IntentHelper;
import timber.log.Timber;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 用户投稿查看界面
 */
public class ContributionMoreActivity extends BaseActivity {

    /**
     * Filled from the intent; it must be present, because the loop below iterates it without a
     * null check.
     */
    List<ContributionModuleTitle> moduleTitles = null;
    List<ContributionMoreFragment> fragments = new ArrayList<>();
    ListFragmentPagerAdapter adapter;
    @BindView(R.id.toolbar)
    Toolbar mToolBar;
    @BindView(R.id.tabSegment)
    QMUITabSegment mTabSegment;
    @BindView(R.id.viewPager)
    ViewPager mViewPage;
    @BindView(R.id.view_space)
    View view_space;

    /**
     * Builds one scrollable tab and one fragment per module title, in the same order.
     */
    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        setSupportActionBar(mToolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("用户投稿");
        mToolBar.setNavigationOnClickListener((view)-> onNavigationClick(view));

        //调整顶部空白栏高度
        if(IntentHelper.isImmersive()) {
            // Spacer gets its height from uf55.བཅོམ only in immersive mode, otherwise it is
            // hidden.
            view_space.setLayoutParams(
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,  uf55.བཅོམ(this)));
        } else {
            view_space.setVisibility(View.GONE);
        }

        // Unchecked cast of the serialized extra; a missing extra leaves this null and the loop
        // throws.
        moduleTitles = (List<ContributionModuleTitle>)getIntent().getSerializableExtra("moduleTitles");

        // The same value is used for tab spacing and for the segment's left and right padding.
        int padding = uf58.བཅོམ(ImageLoader.getContext(), 20);
        mTabSegment.setDefaultNormalColor(ColorUtil.getColor(R.color.white));
        mTabSegment.setDefaultSelectedColor(ColorUtil.getColor(R.color.white));
        mTabSegment.setHasIndicator(true);
        mTabSegment.setMode(QMUITabSegment.MODE_SCROLLABLE);
        mTabSegment.setItemSpaceInScrollMode(padding);

        // false: titles come from the tabs added here, not from the adapter.
        mTabSegment.setupWithViewPager(mViewPage, false);
        mTabSegment.setPadding(padding, 0, padding, 0);

        // An empty list yields no tabs and an empty pager.
        for(ContributionModuleTitle moduleTitle: moduleTitles){
            mTabSegment.addTab(new QMUITabSegment.Tab(moduleTitle.getTitle()));
            fragments.add(ContributionMoreFragment.newInstance(moduleTitle.getLink()));
        }

        mTabSegment.ལྡན();

        adapter = new ListFragmentPagerAdapter<ContributionMoreFragment>(getSupportFragmentManager(), fragments);
        mViewPage.setAdapter(adapter);

        // Defaults to 0; no bounds check against the number of modules.
        int mCurTab = getIntent().getIntExtra("current", 0);
        Timber.d("hehe"+mCurTab);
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
