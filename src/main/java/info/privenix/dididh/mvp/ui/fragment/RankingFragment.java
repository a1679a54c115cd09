/*
 * Shows one ranking list, chosen by the type string that newInstance stores in the arguments.
 * initData sets up the list, the adapter and the refresh listener. loadData, which a swipe also
 * triggers, fetches the ranking for that type off the main thread and hands the result to the
 * adapter on the main thread. A scroll listener pauses image requests while the list is moving,
 * and short results get a footer that leads to the member page.
 */
package info.privenix.dididh.mvp.ui.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.RxLifecycleUtils;

import info.privenix.dididh.R;
import info.privenix.dididh.app.BaseObserver;
import info.privenix.dididh.mvp.model.entity.RankingItem;
import info.privenix.dididh.mvp.model.remote.api.ContentApi;
import info.privenix.dididh.mvp.ui.adapter.RankingAdapter;
import info.privenix.dididh.mvp.ui.base.LazyFragment;
import info.privenix.dididh.util.IntentHelper;
import info.privenix.dididh.util.ColorUtil;
import info.privenix.dididh.util.ImageLoader;
import info.privenix.dididh.util.ToastUtils2;
import info.privenix.dididh.util.DensityUtil;
import info.privenix.dididh.util.settings.ThemeSettings;
import info.privenix.dididh.util.retry.RetryWithDelay;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class RankingFragment extends LazyFragment {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;

    /**
     * Pauses Glide requests while the list scrolls and resumes them once it is idle. The listener
     * does nothing when the activity is gone, finishing or destroyed, and isDestroyed is only
     * checked from API 17 because it does not exist earlier.
     */
    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (getActivity() == null || getActivity().isFinishing() || ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) && getActivity().isDestroyed())) {
                return;
            }
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                Glide.with(getActivity()).resumeRequests();
            } else {
                Glide.with(getActivity()).pauseRequests();
            }
        }
    };
    RankingAdapter adapter;

    /**
     * initData and loadData read "type" from getArguments without a null check, so instances must
     * come from this method.
     */
    public static RankingFragment newInstance (String type) {
        RankingFragment fragment = new RankingFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reuses the home layout because it has the recyclerView and refreshLayout ids this
        // fragment binds.
        return inflater.inflate(R.layout.fragment_home, null);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        refreshTheme( );
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The adapter starts with no data, and loadData fills it. It also receives the same type
        // string.
        adapter = new RankingAdapter(null, getArguments().getString("type"));
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(() -> onRefresh());
        adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
        recyclerView.addOnScrollListener(scrollListener);

    }

    private void onRefresh() {
        loadData();
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        RankingItem rankingItem = (RankingItem) adapter.getItem(position);
        IntentHelper.openNativePage(getActivity(), rankingItem.getTitle(), rankingItem.getUrl());
    }

    @Override
    public void loadData() {
        // The spinner turns on at once, and both handleData and onError turn it off.
        refreshLayout.setRefreshing(true);
        // The request for this type times out after 2 seconds and is then retried through
        // RetryWithDelay. It runs on the io scheduler, is tied to this fragment's lifecycle, and
        // delivers its result on the main thread.
        ImageLoader.getRepositoryManager()
                .obtainRetrofitService(ContentApi.class)
                .getRanking(getArguments().getString("type"))
                .timeout(2, TimeUnit.SECONDS)
                .retryWhen(new RetryWithDelay(1, 1))
                .subscribeOn(Schedulers.io())
                .compose(RxLifecycleUtils.bindToLifecycle(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onNext(Object data) {
                        // Unchecked cast: the response is assumed to be a list of RankingItem.
                        handleData((List<RankingItem>) data);
                    }

                    public void handleData(List<RankingItem> list) {
                        // The views may already be unbound when the response arrives, and in that
                        // case the result is dropped.
                        if (refreshLayout == null) return;
                        refreshLayout.setRefreshing(false);
                        adapter.setNewData(list);
                        // Short lists get a footer pointing to the full ranking
                        if (list.size() <= 20 && adapter.getFooterLayoutCount() == 0) {
                            TextView footer = new TextView(getContext());
                            footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                            footer.setText("继续查看剩余100+热番");
                            footer.setTextColor(ColorUtil.getColor(R.color.text_hint));
                            footer.setGravity(Gravity.CENTER);
                            footer.setPadding(0, DensityUtil.dp2px(10.0F), 0, DensityUtil.dp2px(10.0F));
                            footer.setOnClickListener(view -> onFooterClick(view));
                            adapter.addFooterView(footer);
                        } else if (list.size() > 20 && adapter.getFooterLayoutCount() > 0) {
                            adapter.removeAllFooterView();
                        }
                    }

                    // Shows the long toast first, then opens the member page from the footer's
                    // context.
                    private void onFooterClick(View v) {
                        Toast.makeText(getContext(), "抱歉, 该功能暂为会员功能, 请激活后使用!", Toast.LENGTH_LONG).show();
                        IntentHelper.openMemberPage(v.getContext());
                    }

                    @Override
                    public void onError(Throwable e, int code) {
                        super.onError(e, code);
                        if (refreshLayout == null) return;
                        refreshLayout.setRefreshing(false);
                        // The generic failure toast appears only for code 0. Other codes get
                        // nothing here beyond the base observer's handling.
                        if (code == 0) {
                            ToastUtils2.getInstance().showToast("操作失败，请稍后重试!").show();
                        }
                    }
                });

    }

    /**
     * Only the spinner colors follow the theme here.
     */
    public void refreshTheme( ) {
        if ( refreshLayout == null) return;
        refreshLayout.setColorSchemeResources(ThemeSettings.getToolbarColor());
    }

    /**
     * Nothing is injected, and the adapter is created by hand in initData.
     */
    @Override
    public void setupFragmentComponent(@NonNull AppComponent appComponent) {}
}
