/*
 * Shows two row kinds from Comment objects. Type 0 is a user comment with a round avatar, and type
 * 1 is a shop card with a coupon line. The holder's view type selects the branch, and the
 * constructor maps each type to its layout. Comments reported five or more times are folded into a
 * grey notice, and replies get a prefix naming the user replied to.
 */
package info.privenix.dididh.mvp.ui.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.widget.ImageView;

import com.bumptech.glide.Priority;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import info.privenix.dididh.R;
import info.privenix.dididh.mvp.model.entity.Comment;
import info.privenix.dididh.util.ColorUtil;
import info.privenix.dididh.util.ImageLoader;
import info.privenix.dididh.util.ImageOptions;
import info.privenix.dididh.util.SpanTextBuilder;
import info.privenix.dididh.util.StringUtils;

import java.util.List;
import java.util.Random;

/**
 * 评论适配器
 */

public class CommentAdapter extends BaseMultiItemQuickAdapter<Comment, BaseViewHolder> {
    Random random = new Random();

    protected void convertItem(BaseViewHolder helper, Comment item) {
        // A view type other than 0 or 1 matches no case, so its row is left unbound.
        switch (helper.getItemViewType()) {
            case 0:
                ImageView iv_face = helper.getView(R.id.iv_face);

                ImageLoader.getInstance().loadImage(iv_face.getContext(), ImageOptions.builder()
                        .imageView(iv_face)
                        .url(item.getAvatar())
                        .priority(Priority.LOW)
                        .circle(true)
                        .build());

                helper.setText(R.id.tv_username, item.getNickname());
                helper.setText(R.id.tv_time, item.getCreateTime());
                // Example: a report count of 5 folds the comment, while 4 shows it. Each branch
                // sets the text color, so a recycled row does not keep the grey.
                if(item.getReportCount() >= 5) {
                    helper.setText(R.id.tv_content, "该评论受到举报, 已被折叠!");
                    helper.setTextColor(R.id.tv_content, Color.parseColor("#75949f"));
                } else if(StringUtils.isNotEmpty(item.getReplyUid())) {
                    // A reply is detected by a non-empty replyUid; the nickname is only used for
                    // display.
                    helper.setText(R.id.tv_content, "回复 @" + item.getReplyNickname() + " : " + item.getContent());
                    helper.setTextColor(R.id.tv_content, ColorUtil.getColor(R.color.text_content));
                } else {
                    helper.setText(R.id.tv_content, item.getContent());
                    helper.setTextColor(R.id.tv_content, ColorUtil.getColor(R.color.text_content));
                }
                break;
            case 1:
                ImageView iv_cover = helper.getView(R.id.iv_cover);

                ImageLoader.getInstance().loadImage(iv_cover.getContext(), ImageOptions.builder()
                        .imageView(iv_cover)
                        .url(item.getImg())
                        .circle(true)
                        .priority(Priority.LOW)
                        .build());

                helper.setText(R.id.tv_name, item.getName());
                // Example: content "A", discount "10" and amount "29.9" give "A", a new line, then
                // "粉丝优惠 10 元   券后￥29.9". The two labels are small and hint-colored, and the two
                // numbers are 1.1x larger and bold.
                helper.setText(R.id.tv_coupon, new SpanTextBuilder(item.getContent() + "\n")
                // 粉丝优惠
                .append("粉丝优惠 ", new ForegroundColorSpan(ColorUtil.getColor(R.color.text_hint)), new RelativeSizeSpan(0.8F))
                .append(item.getDiscount(), new RelativeSizeSpan(1.1F), new StyleSpan(Typeface.BOLD_ITALIC))
                // 券后价
                .append(" 元   券后\uffe5", new ForegroundColorSpan(ColorUtil.getColor(R.color.text_hint)), new RelativeSizeSpan(0.8F))
                .append(item.getAmount(), new RelativeSizeSpan(1.1F), new StyleSpan(Typeface.BOLD)));
                break;
        }
    }

    public CommentAdapter(@Nullable List<Comment> data) {
        super(data);
        // These type ids must match the item types the Comment objects report, or no layout is
        // found for them.
        this.addItemType(0, R.layout.item_comment);
        this.addItemType(1, R.layout.item_shop_ad);
    }

    @Override
    protected void convert(BaseViewHolder helper, Comment item) {
        convertItem(helper, item);
    }
}
