/*
 * Binds saved entries to a cover, a last-watched label, a latest-update label, a title and a
 * timestamp. Each label is hidden when its text is empty. setType chooses the timestamp prefix:
 * the history type gets a playback-time prefix, and anything else gets a collection-time prefix.
 * The delete button and the content area report taps as child clicks on the adapter.
 */
package info.privenix.dididh.mvp.ui.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import info.privenix.dididh.R;
import info.privenix.dididh.mvp.model.entity.CollectionItem;
import info.privenix.dididh.mvp.ui.activity.CollectionActivity;
import info.privenix.dididh.util.ImageLoader;
import info.privenix.dididh.util.ImageOptions;
import info.privenix.dididh.util.StringUtils;

import java.util.List;

/**
 * 收藏历史适配器
 */
public class CollectionAdapter extends BaseQuickAdapter<CollectionItem, BaseViewHolder> {
    /**
     * Stays null until setType is called, and null gives the collection-time prefix.
     */
    private String type = null;

    public CollectionAdapter(@Nullable List<CollectionItem> data) {
        super(R.layout.item_collection, data);
    }

    protected void convertItem(BaseViewHolder helper, CollectionItem item) {
        ImageView cover = helper.getView(R.id.iv_img);
        TextView tvPlay = helper.getView(R.id.tv_play);
        TextView tvUpdate = helper.getView(R.id.tv_update);

        ImageLoader.getInstance().loadImage(cover.getContext(),
                ImageOptions.builder().imageView(cover)
                .url(item.getCover())
                .build());

        // Visibility is set in both branches because a recycled holder keeps whatever the previous
        // row left.
        if(StringUtils.isEmpty(item.getLatestPlayTitle())) {
            tvPlay.setVisibility(View.GONE);
        } else {
            tvPlay.setVisibility(View.VISIBLE);
            tvPlay.setText("观看到「" + item.getLatestPlayTitle() + "」话");
        }

        if(StringUtils.isEmpty(item.getUpdate())) {
            tvUpdate.setVisibility(View.GONE);
        } else {
            tvUpdate.setVisibility(View.VISIBLE);
            tvUpdate.setText("更新到「" + item.getUpdate() + "」话");
        }
        helper.setText(R.id.tv_title, item.getTitle());

        // Calling equals on the constant keeps a null type from throwing.
        if(CollectionActivity.TYPE_HISTORY.equals(type)) {
            helper.setText(R.id.tv_time, "播放时间: " + item.getCreateTime());
        }else {
            helper.setText(R.id.tv_time, "收藏时间: " + item.getCreateTime());
        }

        // Registering these ids sends taps on them to the adapter's child-click listener, which
        // tells a delete from an open.
        helper.addOnClickListener(R.id.btn_del);
        helper.addOnClickListener(R.id.content);
    }

    @Override
    protected void convert(BaseViewHolder helper, CollectionItem item) {
        convertItem(helper, item);
    }

    public void setType(String type) {
        this.type = type;
    }
}
