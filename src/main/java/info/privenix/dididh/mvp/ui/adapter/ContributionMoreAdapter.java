/*
 * Binds contribution items in a two-column grid: a wide cover sized from the screen width, the
 * title, and the uploader's name shown in the update slot.
 */
package info.privenix.dididh.mvp.ui.adapter;

import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import info.privenix.dididh.R;
import info.privenix.dididh.mvp.model.entity.AnimeItem;
import info.privenix.dididh.util.AnimationUtil;
import info.privenix.dididh.util.DensityUtil;
import info.privenix.dididh.util.ImageLoader;
import info.privenix.dididh.util.ImageOptions;

import java.util.List;

/**
 * 投稿更多页面
 */

public class ContributionMoreAdapter extends BaseQuickAdapter<AnimeItem, BaseViewHolder> {
    /**
     * Computed once when the adapter is built. Example: a 1080px screen at 3x density gives 10dp =
     * 30px, so the width is 1050 / 2.0 = 525px and the cover height in convertItem is (int)(0.7 *
     * 525) = 367px.
     */
    int itemWidth = (int) ((AnimationUtil.getScreenWidth() - DensityUtil.dp2px(10)) / 2.0);

    protected void convertItem(BaseViewHolder helper, AnimeItem item) {
        ConstraintLayout layout = (ConstraintLayout) helper.itemView;
        ImageView cover = helper.getView(R.id.iv_cover);
        // FrameLayout params are used here, so the cover's parent in item_anime must be a
        // FrameLayout for this size to apply.
        cover.setLayoutParams(new FrameLayout.LayoutParams(itemWidth, (int) (0.7 * itemWidth)));
        ImageLoader.getInstance().loadImage(cover.getContext(), ImageOptions.builder()
                .imageView(cover)
                .url(item.getImg())
                .build());
        helper.setText(R.id.tv_name, item.getTitle());
        // The tv_update view, which shows update text in the anime list, holds the uploader name
        // here.
        helper.setText(R.id.tv_update, item.getUsername());
    }

    public ContributionMoreAdapter(@Nullable List<AnimeItem> data) {
        super(R.layout.item_anime, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AnimeItem item) {
        convertItem(helper, item);
    }
}
