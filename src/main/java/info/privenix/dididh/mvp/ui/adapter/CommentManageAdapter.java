/*
 * Binds comments for a management list with one layout. Each row shows a round avatar loaded at
 * low priority, the name, the time and the content. Unlike CommentAdapter, this class does not
 * fold reported comments. A "来自" line naming the source title appears only when the title is
 * non-empty.
 */
package info.privenix.dididh.mvp.ui.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Priority;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import info.privenix.dididh.R;
import info.privenix.dididh.mvp.model.entity.Comment;
import info.privenix.dididh.util.ImageLoader;
import info.privenix.dididh.util.ImageOptions;
import info.privenix.dididh.util.StringUtils;

import java.util.List;

public class CommentManageAdapter extends BaseQuickAdapter<Comment, BaseViewHolder> {
    protected void convertItem(BaseViewHolder helper, Comment item) {

        ImageView iv_face = helper.getView(R.id.iv_face);
        ImageLoader.getInstance().loadImage(iv_face.getContext(), ImageOptions.builder()
                .imageView(iv_face)
                .url(item.getAvatar())
                .priority(Priority.LOW)
                .circle(true)
                .build());

        helper.setText(R.id.tv_username, item.getNickname());
        helper.setText(R.id.tv_time, item.getCreateTime());

        // Replies are detected by a non-empty replyUid and prefixed with the nickname of the user
        // replied to.
        if(StringUtils.isNotEmpty(item.getReplyUid())) {
            helper.setText(R.id.tv_content, "回复 @" + item.getReplyNickname() + " : " + item.getContent());
        } else {
            helper.setText(R.id.tv_content, item.getContent());
        }

        TextView tv_title = helper.getView(R.id.tv_title);
        // Visibility is set in both branches because a recycled holder keeps its previous state.
        if(StringUtils.isEmpty(item.getTitle())) {
            tv_title.setVisibility(View.GONE);
        } else {
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText("来自: " + item.getTitle());
        }
    }

    public CommentManageAdapter(@Nullable List<Comment> data) {
        super(R.layout.item_comment_manage, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Comment item) {
        convertItem(helper, item);
    }
}
