/*
 * Binds a contribution list with two view types: type 0 is an anime card showing the uploader's
 * username under the title, and type 1 is a section header. convert casts each item and
 * convertItem picks the binding by view type. The card width is computed once in the constructor
 * and is reused on every bind.
 */
package info.privenix.dididh.mvp.ui.adapter;

import android.support.annotation.Nullable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import info.privenix.dididh.R;
import info.privenix.dididh.mvp.model.entity.ContributionModuleTitle;
import info.privenix.dididh.mvp.model.entity.AnimeItem;
import info.privenix.dididh.util.ImageLoader;
import info.privenix.dididh.util.AnimationUtil;
import info.privenix.dididh.util.DensityUtil;
import info.privenix.dididh.util.ImageOptions;

import java.util.List;

public class UserContributionAdapter extends BaseMultiItemQuickAdapter {

    private int itemWidth = 0;

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        convertItem(helper, (MultiItemEntity) item);
    }

    public UserContributionAdapter(@Nullable List data) {
        super(data);
        // The width is half the screen width after 10dp is taken off. For example, on a 1080px
        // screen where 10dp is 30px, the width is (1080 - 30) / 2 = 525px.
        itemWidth = (AnimationUtil.getScreenWidth() - DensityUtil.dpToPx(10)) / 2;
        addItemType(0, R.layout.item_anime);
        addItemType(1, R.layout.item_home_module_title);
    }

    protected void convertItem(BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case 0:
                AnimeItem animeItem = (AnimeItem) item;
                ImageView imageView = helper.getView(R.id.iv_cover);
                // The height is 0.7 times the width, so 525 gives (int) 367.5 = 367px.
                imageView.setLayoutParams(new FrameLayout.LayoutParams(itemWidth, (int) (itemWidth * 0.7)));
                ImageLoader.getInstance().loadImage(imageView.getContext(), ImageOptions.builder().
                        imageView(imageView).url(animeItem.getImg()).build());
                helper.setText(R.id.tv_name, animeItem.getTitle());
                // The update label of the shared card layout is reused to show the username.
                helper.setText(R.id.tv_update, animeItem.getUsername());
                break;
            case 1:
                ContributionModuleTitle moduleTitle = (ContributionModuleTitle) item;
                helper.setImageResource(R.id.iv_icon, moduleTitle.getResId());
                helper.setText(R.id.tv_title, moduleTitle.getTitle());
                TextView textView = helper.getView(R.id.tv_right);
                // The header's right label always reads "更多", and its taps go to the adapter's
                // child-click listener.
                textView.setText("更多");
                helper.addOnClickListener(R.id.tv_right);
                break;
        }
    }

}
