/*
 * Binds a mixed home-screen list of anime cards and section headers to RecyclerView rows. View
 * types 0 to 2 all use the anime card layout, and type 3 uses the header layout. convert casts
 * each item and hands it to convertItem, which picks the binding by the row's view type. The cover
 * width is worked out once in the constructor, so every card shares the same size.
 */
package info.privenix.dididh.mvp.ui.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import info.privenix.dididh.R;
import info.privenix.dididh.mvp.model.entity.HomeModuleTitle;
import info.privenix.dididh.mvp.model.entity.AnimeItem;
import info.privenix.dididh.util.ImageLoader;
import info.privenix.dididh.util.AnimationUtil;
import info.privenix.dididh.util.DensityUtil;
import info.privenix.dididh.util.ImageOptions;
import info.privenix.dididh.util.StringUtils;

import java.util.List;

public class HomeAnimeAdapter extends BaseMultiItemQuickAdapter {

    private int itemWidth = 0;

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        convertItem(helper, (MultiItemEntity) item);
    }

    public HomeAnimeAdapter(@Nullable List data) {
        super(data);
        // The width is a third of the screen width after 30dp is taken off. For example, on a
        // 1080px screen where 30dp is 90px, the width is (1080 - 90) / 3 = 330px.
        itemWidth = (AnimationUtil.getScreenWidth() - DensityUtil.dpToPx(30)) / 3;
        addItemType(0, R.layout.item_anime);
        addItemType(1, R.layout.item_anime);
        addItemType(2, R.layout.item_anime);
        addItemType(3, R.layout.item_home_module_title);
    }

    protected void convertItem(BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case 0:
            case 1:
            case 2:
                AnimeItem animeItem = (AnimeItem) item;
                ImageView imageView = helper.getView(R.id.iv_cover);
                // The layout params are replaced on every bind, with a height of 1.3 times the
                // width. A width of 330 gives (int) 429.0 = 429px.
                imageView.setLayoutParams(new FrameLayout.LayoutParams(itemWidth, (int) (itemWidth * 1.3)));
                ImageLoader.getInstance().loadImage(imageView.getContext(), ImageOptions.builder().
                        imageView(imageView).url(animeItem.getImg()).build());
                helper.setText(R.id.tv_name, animeItem.getTitle());
                helper.setText(R.id.tv_update, animeItem.getUpdate());
                // In setGone, true means visible and false means gone, so the update label shows
                // only when its text is non-empty.
                helper.setGone(R.id.tv_update, StringUtils.isNotEmpty(animeItem.getUpdate()));
                break;
            case 3:
                HomeModuleTitle moduleTitle = (HomeModuleTitle) item;
                helper.setImageResource(R.id.iv_icon, moduleTitle.getResId());
                helper.setText(R.id.tv_title, moduleTitle.getTitle());
                TextView textView = helper.getView(R.id.tv_right);
                // A null or empty right text hides the label. Both branches set the visibility
                // because recycled holders may carry the other state.
                if (TextUtils.isEmpty(moduleTitle.getRightText())) {
                    textView.setVisibility(View.GONE);
                } else {
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(moduleTitle.getRightText());
                }
                // Taps on the right label go to the adapter's child-click listener, not the row
                // click.
                helper.addOnClickListener(R.id.tv_right);
                break;
        }
    }

}
