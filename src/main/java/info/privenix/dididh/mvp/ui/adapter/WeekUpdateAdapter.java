/*
 * Binds weekly update entries to the ranking row layout, with the count hidden and the status line
 * showing the latest chapter. New entries get bold text in the toolbar color, and the rest get the
 * normal description style. The toolbar color is read once in the constructor, so a later theme
 * change reaches only adapters created afterwards.
 */
package info.privenix.dididh.mvp.ui.adapter;

import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import info.privenix.dididh.R;
import info.privenix.dididh.mvp.model.entity.WeekUpdate;
import info.privenix.dididh.util.ColorUtil;
import info.privenix.dididh.util.ImageLoader;
import info.privenix.dididh.util.DensityUtil;
import info.privenix.dididh.util.ImageOptions;
import info.privenix.dididh.util.StringUtils;
import info.privenix.dididh.util.settings.ThemeSettings;

import java.util.List;

public class WeekUpdateAdapter extends BaseQuickAdapter<WeekUpdate, BaseViewHolder> {

    /**
     * This default is replaced in the constructor by the value from ThemeSettings.
     */
    int toolbarColor = R.color.colorToolbar;

    @Override
    protected void convert(BaseViewHolder helper, WeekUpdate item) {
        convertItem(helper, item);
    }

    public WeekUpdateAdapter(@Nullable List data) {
        super(R.layout.item_ranking, data);
        toolbarColor = ThemeSettings.getToolbarColor();
    }

    protected void convertItem(BaseViewHolder helper, WeekUpdate item) {

        ConstraintLayout constraintLayout = helper.getView(R.id.parent);
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) constraintLayout.getLayoutParams();
        // The first row gets a 12dp top and bottom margin and later rows only the bottom margin,
        // the same as in the ranking list.
        if (helper.getLayoutPosition() == 0) {
            layoutParams.topMargin = DensityUtil.dpToPx(12);
            layoutParams.bottomMargin = DensityUtil.dpToPx(12);
        } else {
            layoutParams.topMargin = 0;
            layoutParams.bottomMargin = DensityUtil.dpToPx(12);
        }
        constraintLayout.setLayoutParams(layoutParams);

        ImageView imageView = helper.getView(R.id.iv_cover);
        ImageLoader.getInstance().loadImage(imageView.getContext(), ImageOptions.builder().
                imageView(imageView).centerCrop(true).url(item.getCover()).build());

        helper.setText(R.id.tv_title, item.getTitle());
        // setVisible(false) makes the count invisible while it keeps its space in the layout.
        helper.setVisible(R.id.tv_count, false);

        TextView textView = helper.getView(R.id.tv_status);
        // Both the typeface and the color are set on every bind, so a recycled holder does not
        // keep the bold highlight of an earlier new item.
        textView.setTypeface(item.isNew() ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        textView.setTextColor(ColorUtil.getColor(item.isNew() ? toolbarColor : R.color.text_description));
        // An empty chapter shows a fixed placeholder message instead of a blank line.
        if (StringUtils.isEmpty(item.getChapter())) {
            textView.setText("更新失踪了~");
        } else {
            textView.setText(item.getChapter());
        }
    }

}
