/*
 * Shows one anime from the "link" and "title" intent extras. A header inside the comment list
 * holds the cover, info, collect button, intro and episode buttons, and the rest of the list is
 * comments. initData relies on mPresenter and commentAdapter having been injected. The presenter
 * then calls back through the HomeView methods: showDetail fills the header and anime, while
 * setLoadMore, setCollected and onCommentDeleted update the rest. Pull-to-refresh hands link back
 * to the presenter, and episode taps start playback with anime's title and cover. Sending,
 * deleting and reporting comments all go through one CommentBox built over the adapter and the
 * input field.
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
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.ArmsUtils;
import com.qmuiteam.qmui.widget.QMUIFloatLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import info.privenix.dididh.R;
import info.privenix.dididh.di.component.AnimeDetailComponent;
import info.privenix.dididh.di.module.CommentModule;
import info.privenix.dididh.mvp.contract.HomeContract;
import info.privenix.dididh.mvp.model.entity.AnimeDetail;
import info.privenix.dididh.mvp.model.entity.Episode;
import info.privenix.dididh.mvp.presenter.AnimeDetailPresenter;
import info.privenix.dididh.mvp.ui.adapter.CommentAdapter;
import info.privenix.dididh.mvp.ui.view.CommentBox;
import info.privenix.dididh.util.ImageLoader;
import info.privenix.dididh.util.ImageOptions;
import info.privenix.dididh.util.IntentHelper;
import info.privenix.dididh.util.StringUtils;
import info.privenix.dididh.util.ToastUtils;
import info.privenix.dididh.util.settings.CommentSettings;

/**
 * 动漫详情界面: 封面、简介、剧集, 收藏和评论
 */
public class AnimeDetailActivity extends BaseActivity<AnimeDetailPresenter> implements HomeContract.HomeView {

    @BindView(R.id.toolbar)
    Toolbar mToolBar;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.ll_comment)
    LinearLayout ll_comment;
    @BindView(R.id.et_comment)
    EditText et_comment;

    CommentAdapter commentAdapter;

    ImageView iv_cover;
    TextView tv_title;
    TextView tv_info;
    TextView tv_collect;
    TextView tv_intro;
    QMUIFloatLayout qfl_episode;
    TextView tv_comment_title;
    TextView tv_empty;

    String link;
    AnimeDetail anime;
    CommentBox commentBox;

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
        // A new component is built for each activity instance, with CommentModule given this
        // activity, and inject fills the injected fields.
        AnimeDetailComponent
                .builder()
                .commentModule(new CommentModule(this))
                .appComponent(appComponent)
                .build()
                .inject(this);
    }

    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_anime_detail;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // link stays as given for the activity's life; a refresh sends it back to the presenter
        // and episode taps pass it on as the anime link.
        link = getIntent().getStringExtra("link");
        setSupportActionBar(mToolBar);
        // getSupportActionBar is non-null here only because the toolbar was made the action bar on
        // the line before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getIntent().getStringExtra("title"));
        mToolBar.setNavigationOnClickListener(this::onNavigationClick);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The header is inflated against recyclerView for its layout params but not attached,
        // because addHeaderView attaches it; its views are found through header and have no
        // @BindView.
        View header = LayoutInflater.from(this).inflate(R.layout.header_anime_detail, recyclerView, false);
        iv_cover = header.findViewById(R.id.iv_cover);
        tv_title = header.findViewById(R.id.tv_title);
        tv_info = header.findViewById(R.id.tv_info);
        tv_collect = header.findViewById(R.id.tv_collect);
        tv_intro = header.findViewById(R.id.tv_intro);
        qfl_episode = header.findViewById(R.id.qfl_episode);
        tv_comment_title = header.findViewById(R.id.tv_comment_title);
        tv_empty = header.findViewById(R.id.tv_empty);
        // The title extra fills the header until showDetail replaces it with the loaded title.
        tv_title.setText(getIntent().getStringExtra("title"));
        tv_collect.setOnClickListener(this::onCollectClick);

        // commentAdapter and mPresenter must already be injected here, or these calls and the
        // method references below throw a NullPointerException.
        recyclerView.setAdapter(commentAdapter);
        commentAdapter.addHeaderView(header);
        // The presenter's methods are handed in as callbacks, so the login check, adding, deleting
        // and reporting all reach the presenter while the box works on et_comment and the adapter.
        commentBox = new CommentBox(this, commentAdapter, et_comment,
                mPresenter::checkLogin, mPresenter::addComment, mPresenter::deleteComment, mPresenter::reportComment);

        swipeRefreshLayout.setOnRefreshListener(this::onRefresh);
        // Visibility starts from the setting alone; showDetail narrows it further once the anime's
        // ban flag is known.
        setCommentVisible(CommentSettings.isShowComment());
    }

    private void onNavigationClick(View view) {
        finish();
    }

    /**
     * 重新加载详情、收藏状态和评论
     */
    private void onRefresh() {
        mPresenter.setLink(link);
    }

    private void onCollectClick(View view) {
        // toggleCollect runs only when checkLogin returns true; otherwise the tap does nothing
        // more here.
        if (mPresenter.checkLogin()) {
            mPresenter.toggleCollect();
        }
    }

    private void onEpisodeClick(View view) {
        // Episode buttons are created only in showDetail, after anime is assigned, so anime is
        // non-null here; the tag holds the Episode stored when the button was made.
        Episode episode = (Episode) view.getTag();
        IntentHelper.startPlayDetail(this, anime.getTitle(), anime.getCover(), link, episode.getLink());
    }

    @OnClick(R.id.tv_send)
    void sendComment() {
        commentBox.send();
    }

    private void setCommentVisible(boolean visible) {
        ll_comment.setVisibility(visible ? View.VISIBLE : View.GONE);
        tv_comment_title.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showDetail(AnimeDetail detail) {
        anime = detail;
        getSupportActionBar().setTitle(detail.getTitle());
        tv_title.setText(detail.getTitle());
        ImageLoader.getInstance().loadImage(this, ImageOptions.builder()
                .imageView(iv_cover)
                .url(detail.getCover())
                .build());
        // For area 日本, years 2019 and empty tags, the text ends in a newline after 年代: 2019; trim
        // drops it, leaving two lines.
        StringBuilder info = new StringBuilder();
        if (StringUtils.isNotEmpty(detail.getArea())) info.append("地区: ").append(detail.getArea()).append("\n");
        if (StringUtils.isNotEmpty(detail.getYears())) info.append("年代: ").append(detail.getYears()).append("\n");
        if (StringUtils.isNotEmpty(detail.getTags())) info.append("类型: ").append(detail.getTags());
        tv_info.setText(info.toString().trim());
        tv_intro.setText(detail.getIntro());

        // Clearing first keeps a refresh from adding a second set of episode buttons.
        qfl_episode.removeAllViews();
        if (StringUtils.isNotEmpty(detail.getEpisode())) {
            for (Episode episode : detail.getEpisode()) {
                // The button is inflated with no parent, so it takes the float layout's default
                // params when added.
                QMUIRoundButton button = (QMUIRoundButton) LayoutInflater.from(this).inflate(R.layout.item_episode, null);
                button.setText(episode.getName());
                button.setTag(episode);
                button.setOnClickListener(this::onEpisodeClick);
                qfl_episode.addView(button);
            }
        }
        // 被屏蔽的动漫不加载评论, 也不能评论
        setCommentVisible(CommentSettings.isShowComment() && !detail.isBan());
    }

    @Override
    public void setRefreshing(boolean enable) {
        swipeRefreshLayout.setRefreshing(enable);
    }

    /**
     * 删除评论成功后, 把它从列表移除; 列表空了就显示暂无评论
     */
    @Override
    public void onCommentDeleted() {
        commentBox.removeDeleted();
        tv_empty.setVisibility(commentAdapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void setLoadMore(boolean enable) {
        commentAdapter.setEnableLoadMore(enable);
    }

    @Override
    public void setCollectEnabled(boolean enable) {
        tv_collect.setEnabled(enable);
    }

    @Override
    public void setCollected(boolean collected) {
        // Only the label changes here; whether a tap is accepted is set separately through
        // setCollectEnabled.
        tv_collect.setText(collected ? "已收藏" : "收藏");
    }

    @Override
    public void showLoading() {
        setRefreshing(true);
    }

    @Override
    public void hideLoading() {
        setRefreshing(false);
    }

    @Override
    public void showMessage(@NonNull String message) {
        // with the comment prompt fix (设置 → 修复评论提示条) on, a toast stands in for the snackbar
        if (CommentSettings.isSnackbarFix()) {
            ToastUtils.show(message);
        } else {
            ArmsUtils.snackbarText(message);
        }
    }

    @Override
    public void launchActivity(@NonNull Intent intent) {
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // commentBox was built in initData against this activity and is dismissed before the base
        // class tears the activity down.
        commentBox.dismiss();
        super.onDestroy();
    }
}
