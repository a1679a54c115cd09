/*
 * Reads its intent extras in initData and builds a header with the cover image and description
 * above a list. It then fetches the works for the stored link into a SearchAdapter. Both the first
 * load and the swipe-to-refresh gesture run loadActors. That method requests on an IO thread,
 * delivers on the main thread and is bound to the activity's lifecycle. Tapping a row opens that
 * result's link. setupActivityComponent is empty, so nothing is injected and there is no
 * presenter.
 */
package info.privenix.dididh.mvp.ui.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.RxLifecycleUtils;

import info.privenix.dididh.R;
import info.privenix.dididh.app.BaseObserver;
import info.privenix.dididh.mvp.model.entity.SearchResult;
import info.privenix.dididh.mvp.model.remote.api.ContentApi;
import info.privenix.dididh.mvp.ui.adapter.SearchAdapter;
import info.privenix.dididh.util.ImageLoader;
import info.privenix.dididh.util.IntentHelper;
import info.privenix.dididh.util.settings.ThemeSettings;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 演员/制作人员作品列表; started from a search result with the extras title, link, cover and
 * desc.
 */
public class ActorListActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar mToolBar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;

    SearchAdapter adapter;
    /**
     * Read from the intent once in initData and reused by every refresh. It is null when the extra
     * is missing.
     */
    String link;

    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        // Reuses the collection screen layout, which must contain the toolbar, recyclerView and
        // refreshLayout ids that are bound above.
        return R.layout.activity_collection;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        link = getIntent().getStringExtra("link");
        refreshLayout.setColorSchemeResources(ThemeSettings.getToolbarColor());

        setSupportActionBar(mToolBar);
        // This is non-null here because setSupportActionBar ran on the line before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getIntent().getStringExtra("title"));
        mToolBar.setNavigationOnClickListener(this::onBackClick);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The header is inflated with the RecyclerView as parent but not attached, so it gets
        // list-compatible layout params before the adapter takes it as header.
        View header = getLayoutInflater().inflate(R.layout.header_actor, recyclerView, false);
        ImageView iv_cover = header.findViewById(R.id.iv_cover);
        TextView tv_desc = header.findViewById(R.id.tv_desc);
        Glide.with(this).load(getIntent().getStringExtra("cover")).into(iv_cover);
        tv_desc.setText(getIntent().getStringExtra("desc"));

        // Passing null data leaves the list empty apart from the header until the first reply
        // arrives.
        adapter = new SearchAdapter(null);
        adapter.addHeaderView(header);
        adapter.setOnItemClickListener(this::onItemClick);
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(this::loadActors);
        // setRefreshing(true) only shows the spinner and does not trigger the refresh listener, so
        // loadActors is also called directly for the first load.
        refreshLayout.setRefreshing(true);
        loadActors();
    }

    private void onBackClick(View v) {
        finish();
    }

    /**
     * The works come from the app API, which reads the cast or staff page behind the link.
     */
    private void loadActors() {
        ImageLoader.getRepositoryManager().obtainRetrofitService(ContentApi.class)
                .getActors(link)
                .subscribeOn(Schedulers.io())
                .compose(RxLifecycleUtils.bindToLifecycle(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<SearchResult>>() {
                    @Override
                    public void onNext(List<SearchResult> results) {
                        // The bound views are nulled when the bindings are cleared, so a reply
                        // arriving after that returns without touching them.
                        if (refreshLayout == null) return;
                        refreshLayout.setRefreshing(false);
                        // Replaces the whole list rather than appending, so each refresh shows
                        // only the latest reply.
                        adapter.setNewData(results);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Keeps the base observer's error handling, then only stops the spinner
                        // and leaves any earlier results on screen.
                        super.onError(e);
                        if (refreshLayout == null) return;
                        refreshLayout.setRefreshing(false);
                    }
                });
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The item is read through the field, which is the same adapter as the parameter. A null
        // item is ignored.
        SearchResult item = this.adapter.getItem(position);
        if (item == null) return;
        IntentHelper.openLink(this, item.getTitle(), item.getLink());
    }

    /**
     * Left empty: this screen builds no component and injects nothing.
     */
    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {

    }
}
