/*
 * Each row is a titled plate with an optional description and a horizontal nested list of anime
 * that snaps to the start edge. The nested RecyclerView gets its layout manager, snap helper and
 * AnimeListAdapter only the first time a holder is bound. Later binds of a recycled holder only
 * swap in the plate's anime list. Tapping a nested item opens that anime's link with its title
 * through IntentHelper.
 */
package info.privenix.dididh.mvp.ui.adapter;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper;

import info.privenix.dididh.R;
import info.privenix.dididh.mvp.model.entity.RecommendPlate;
import info.privenix.dididh.mvp.model.entity.AnimeItem;
import info.privenix.dididh.util.IntentHelper;
import info.privenix.dididh.util.DensityUtil;
import info.privenix.dididh.util.StringUtils;

import java.util.List;

public class RecommendPlateAdapter extends BaseQuickAdapter<RecommendPlate, BaseViewHolder>
        implements GravitySnapHelper.SnapListener {

    /**
     * This listener asks the parent not to intercept the touch sequence and returns false, so the
     * touched view still handles the event itself.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
            return false;
        }
    };

    @Override
    protected void convert(BaseViewHolder helper, RecommendPlate item) {
        convertItem(helper, item);
    }

    public RecommendPlateAdapter(@Nullable List data) {
        super(R.layout.item_recommend_plate, data);
    }

    protected void convertItem(BaseViewHolder helper, RecommendPlate item) {
        helper.setText(R.id.tv_name, item.getName());

        TextView tvDesc = helper.getView(R.id.tv_desc);
        // An empty description hides the label. Both branches set the visibility for recycled
        // holders.
        if (StringUtils.isEmpty(item.getDesc())) {
            tvDesc.setVisibility(View.GONE);
        } else {
            tvDesc.setVisibility(View.VISIBLE);
            tvDesc.setText(item.getDesc());
        }

        RecyclerView recyclerView = helper.getView(R.id.rv_items);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
        // Only the last plate gets a 10dp bottom margin under its nested list, and every other
        // plate gets 0.
        if (helper.getLayoutPosition() == getItemCount() - 1)
            layoutParams.bottomMargin = DensityUtil.dpToPx(10);
        else
            layoutParams.bottomMargin = DensityUtil.dpToPx(0);

        // A null adapter means this holder has not been set up yet, so the one-time setup runs.
        // Otherwise the existing AnimeListAdapter just receives the new plate's items through
        // setNewData.
        if (recyclerView.getAdapter() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            // The helper snaps items to the start edge and reports snaps to this adapter's onSnap.
            GravitySnapHelper snapHelper = new GravitySnapHelper(Gravity.START, false, this);
            snapHelper.attachToRecyclerView(recyclerView);

            AnimeListAdapter animeListAdapter = new AnimeListAdapter(item.getAnimes(), true);
            recyclerView.setAdapter(animeListAdapter);
            animeListAdapter.setOnItemClickListener((adapter, view, position) -> {
                AnimeItem animeItem = (AnimeItem) adapter.getItem(position);
                // The context is cast to Activity, so this adapter must be created with an
                // Activity context.
                IntentHelper.openLink((Activity) mContext, animeItem.getTitle(), animeItem.getLink());
            });
        } else {
            ((AnimeListAdapter) recyclerView.getAdapter()).setNewData(item.getAnimes());
        }
    }

    /**
     * Required by the SnapListener interface; the snapped position is not acted on.
     */
    @Override
    public void onSnap(int position) {
    }

}
