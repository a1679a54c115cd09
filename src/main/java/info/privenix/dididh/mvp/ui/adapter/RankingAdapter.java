/*
 * Binds ranking entries to card rows. The wording of the count caption and its multiplier depend
 * on the rankType given at construction. convert forwards each item to convertItem, which sets
 * margins by position, then loads the cover and fills in the title, count and optional status.
 */
package info.privenix.dididh.mvp.ui.adapter;

import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import info.privenix.dididh.R;
import info.privenix.dididh.mvp.model.entity.RankingItem;
import info.privenix.dididh.util.ImageLoader;
import info.privenix.dididh.util.DensityUtil;
import info.privenix.dididh.util.ImageOptions;
import info.privenix.dididh.util.StringUtils;

import java.util.List;

public class RankingAdapter extends BaseQuickAdapter<RankingItem, BaseViewHolder> {

    /**
     * This value is compared with "PLAY" and "COLLECTION", and any other value falls through to
     * the likes caption. It must not be null, because equals is called on it.
     */
    String rankType;

    @Override
    protected void convert(BaseViewHolder helper, RankingItem item) {
        convertItem(helper, item);
    }

    public RankingAdapter(@Nullable List<RankingItem> data, String rankType) {
        super(R.layout.item_ranking, data);
        this.rankType = rankType;
    }

    protected void convertItem(BaseViewHolder helper, RankingItem item) {

        ConstraintLayout constraintLayout = helper.getView(R.id.parent);
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) constraintLayout.getLayoutParams();
        // The first row gets a 12dp top and bottom margin, and later rows get only the 12dp bottom
        // margin. The top margin is reset to 0 because holders are recycled.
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

        if (rankType.equals("PLAY")) {
            // The shown count is seven times the stored count: 100 becomes "700 次播放".
            helper.setText(R.id.tv_count, item.getCount() * 7 + " 次播放");
        } else if (rankType.equals("COLLECTION")) {
            // The shown count is three times the stored count: 100 becomes "300 人收藏".
            helper.setText(R.id.tv_count, item.getCount() * 3 + " 人收藏");
        } else {
            helper.setText(R.id.tv_count, item.getCount() + " 人喜欢");
        }

        // An empty status hides the label, and otherwise the label is shown with the text.
        if (StringUtils.isEmpty(item.getStatus())) {
            helper.setGone(R.id.tv_status, false);
        } else {
            helper.setGone(R.id.tv_status, true);
            helper.setText(R.id.tv_status, item.getStatus());
        }
    }


}
