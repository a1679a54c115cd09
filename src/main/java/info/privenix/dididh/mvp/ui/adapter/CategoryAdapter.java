/*
 * Binds Category items to a circular cover image and a name. The protected constructor passes
 * layout id 0 rather than a layout resource, and convert hands each row to convertItem.
 */
package info.privenix.dididh.mvp.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import info.privenix.dididh.R;
import info.privenix.dididh.mvp.model.entity.Category;
import info.privenix.dididh.util.ImageLoader;
import info.privenix.dididh.util.ImageOptions;

public class CategoryAdapter extends BaseQuickAdapter<Category, BaseViewHolder> {
    protected CategoryAdapter() {
        super(0);
    }

    protected void convertItem(BaseViewHolder helper, Category item) {
        ImageView cover = helper.getView(R.id.iv_cover);
        // circle(true) crops the cover round, unlike the square covers in the anime lists.
        ImageLoader.getInstance().loadImage(cover.getContext(), ImageOptions.builder()
                .imageView(cover)
                .url(item.getImg())
                .circle(true)
                .build());
        helper.setText(R.id.tv_name, item.getName());
    }

    @Override
    protected void convert(BaseViewHolder helper, Category item) {
        convertItem(helper, item);
    }
}
