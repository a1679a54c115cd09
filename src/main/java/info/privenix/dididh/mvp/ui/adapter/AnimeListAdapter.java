/*
 * Binds AnimeItem rows to a cover image, a title and an update label shown only when update text
 * exists. The one-argument constructor sizes covers to a third of the screen. The two-argument
 * constructor leaves itemWidth at 0, so the layout's own cover size is kept.
 */
package info.privenix.dididh.mvp.ui.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import info.privenix.dididh.R;
import info.privenix.dididh.mvp.model.entity.AnimeItem;
import info.privenix.dididh.util.AnimationUtil;
import info.privenix.dididh.util.DensityUtil;
import info.privenix.dididh.util.ImageLoader;
import info.privenix.dididh.util.ImageOptions;
import info.privenix.dididh.util.StringUtils;

import java.util.List;

/**
 * 动漫列表
 */
public class AnimeListAdapter extends BaseQuickAdapter<AnimeItem, BaseViewHolder> {
    int itemWidth;

    public AnimeListAdapter(@Nullable List<AnimeItem> data) {
        super(R.layout.item_anime_new, data);
        // Example: a 1080px screen at 3x density gives 4dp = 12px, so the width is (1080 - 12) / 3
        // = 356px and the cover height is (int)(1.3 * 356) = 462px.
        itemWidth = (AnimationUtil.getScreenWidth() - DensityUtil.dp2px(4)) / 3;
    }

    public AnimeListAdapter(@Nullable List<AnimeItem> data, boolean isRecommend) {
        // itemWidth stays 0 here with either layout, so convertItem skips the resize.
        super(isRecommend ? R.layout.item_recommend : R.layout.item_anime_new, data);
    }

    protected void convertItem(BaseViewHolder helper, AnimeItem item) {
        ImageView cover = helper.getView(R.id.iv_cover);
        if(itemWidth != 0) {
            // The new params replace any size that a recycled holder already has.
            cover.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, (int) (1.3 * itemWidth)));
        }
        ImageLoader.getInstance().loadImage(cover.getContext(), ImageOptions.builder()
                .imageView(cover)
                .url(item.getImg())
                .build());
        helper.setText(R.id.tv_name, item.getTitle());
        // setGone shows the view when its second argument is true, so the update label is shown
        // only when update text exists.
        helper.setGone(R.id.tv_update, StringUtils.isNotEmpty(item.getUpdate()));
        helper.setText(R.id.tv_update, item.getUpdate());
    }

    @Override
    protected void convert(BaseViewHolder helper, AnimeItem item) {
        convertItem(helper, item);
    }
}
