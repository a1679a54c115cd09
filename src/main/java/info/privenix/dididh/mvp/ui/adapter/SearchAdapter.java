/*
 * Binds search results in two modes. Results whose magnetic info is present become text-only
 * download rows showing time, size and download counts. All other results show a cover, status,
 * tags and description. The title is set last for both modes.
 */
package info.privenix.dididh.mvp.ui.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import info.privenix.dididh.R;
import info.privenix.dididh.mvp.model.entity.SearchResult;
import info.privenix.dididh.util.ImageLoader;
import info.privenix.dididh.util.ImageOptions;
import info.privenix.dididh.util.StringUtils;

import java.util.List;

public class SearchAdapter extends BaseQuickAdapter<SearchResult, BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder helper, SearchResult item) {
        convertItem(helper, item);
    }

    public SearchAdapter(@Nullable List data) {
        super(R.layout.item_search, data);
    }

    protected void convertItem(BaseViewHolder helper, SearchResult item) {

        ImageView imgCover = helper.getView(R.id.iv_cover);
        TextView tvTitle = helper.getView(R.id.tv_title);

        // This branch handles results with magnetic info: the cover and description are hidden,
        // and the status and tag lines carry the magnetic details.
        if (StringUtils.isNotEmpty(item.getMagneticInfo())) {
            imgCover.setVisibility(View.GONE);
            helper.setGone(R.id.tv_status, true);
            // The status line reads "time · size".
            helper.setText(R.id.tv_status, item.getMagneticInfo().getTime() + " · " + item.getMagneticInfo().getSize());
            helper.setGone(R.id.tv_tags, true);
            // The tags line shows the download count and the completed count with their labels.
            helper.setText(R.id.tv_tags, "下载：" + item.getMagneticInfo().getDownloadCount() + "   完成：" + item.getMagneticInfo().getCompleteCount());
            // The title may use up to four lines in this mode, compared with two in the cover
            // mode.
            tvTitle.setMaxLines(4);
            helper.setGone(R.id.tv_desc, false);
        } else {
            // Each branch sets the visibility of every view it touches, because a recycled holder
            // may have been bound in the other mode.
            imgCover.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().loadImage(imgCover.getContext(), ImageOptions.builder().imageView(imgCover).url(item.getCover()).build());
            // Status and tags are shown only when non-empty, while their text is set either way.
            helper.setGone(R.id.tv_status, StringUtils.isNotEmpty(item.getStatus()));
            helper.setText(R.id.tv_status, item.getStatus());
            helper.setGone(R.id.tv_tags, StringUtils.isNotEmpty(item.getTags()));
            helper.setText(R.id.tv_tags, item.getTags());
            helper.setGone(R.id.tv_desc, true);
            helper.setText(R.id.tv_desc, item.getDescription());
            tvTitle.setMaxLines(2);
        }
        tvTitle.setText(item.getTitle());
    }

}
