/*
 * Comment section shared by the detail and player pages. The constructor hooks the adapter's click
 * and long-click events: a click makes that comment the reply target shown in the input hint, and
 * a long press opens a confirm dialog that deletes the user's own comment or reports someone
 * else's. send() passes the input and any reply target to the Sender, and removeDeleted() is meant
 * to be called after the Deleter's delete succeeds, because only then is the row removed from the
 * list. Only items of type 0 take part in reply, delete and report.
 */
package info.privenix.dididh.mvp.ui.view;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;

import info.privenix.dididh.mvp.model.entity.Comment;
import info.privenix.dididh.mvp.model.entity.UserInfo;
import info.privenix.dididh.mvp.ui.adapter.CommentAdapter;
import info.privenix.dididh.util.DialogUtils;
import info.privenix.dididh.util.StringUtils;
import info.privenix.dididh.util.settings.UserManager;

/**
 * 详情页和播放页的评论区: 点击评论即回复, 长按自己的评论可删除, 长按别人的评论可举报, 发送评论.
 * 只有普通评论 (类型 0) 能回复、删除和举报.
 */
public class CommentBox {

    /**
     * Returns whether the user is logged in; the implementation may also open the login page,
     * since send() simply stops on false.
     */
    public interface LoginCheck {
        boolean checkLogin();
    }

    public interface Sender {
        /**
         * The three reply arguments are all null for a top-level comment and all set for a reply.
         */
        void send(String text, Long replyCid, Integer replyUid, String replyNickname);
    }

    public interface Deleter {
        void delete(long cid);
    }

    public interface Reporter {
        void report(long cid);
    }

    private final Activity activity;
    private final CommentAdapter adapter;
    private final EditText input;
    private final LoginCheck loginCheck;
    private final Sender sender;
    private final Deleter deleter;
    private final Reporter reporter;
    /**
     * The comment being replied to, or null for a top-level comment; cleared only after a
     * non-empty send.
     */
    private Comment replyComment;
    /**
     * Adapter position waiting for removeDeleted(); -1 means no delete is pending.
     */
    private int deletePosition = -1;
    /**
     * Kept so that a new long press and dismiss() can close a dialog that is still showing.
     */
    private MaterialDialog deleteDialog;

    public CommentBox(Activity activity, CommentAdapter adapter, EditText input,
                      LoginCheck loginCheck, Sender sender, Deleter deleter, Reporter reporter) {
        this.activity = activity;
        this.adapter = adapter;
        this.input = input;
        this.loginCheck = loginCheck;
        this.sender = sender;
        this.deleter = deleter;
        this.reporter = reporter;
        adapter.setOnItemClickListener(this::onCommentClick);
        adapter.setOnItemLongClickListener(this::onCommentLongClick);
    }

    private void onCommentClick(BaseQuickAdapter a, View view, int position) {
        Comment comment = adapter.getItem(position);
        // Items of other types are not ordinary comments and cannot be replied to.
        if (comment == null || comment.getItemType() != 0) return;
        replyComment = comment;
        input.setHint("回复 @" + comment.getNickname());
        input.requestFocus();
    }

    private boolean onCommentLongClick(BaseQuickAdapter a, View view, int position) {
        Comment comment = adapter.getItem(position);
        UserInfo user = UserManager.getUser();
        if (comment == null || comment.getItemType() != 0) {
            // Returning false leaves the long press unconsumed.
            return false;
        }
        // A logged-out user never owns a comment, so they always get the report dialog.
        boolean own = user != null && user.getUid() == comment.getUid();
        // Closes any earlier dialog before building a new one, so at most one is on screen.
        DialogUtils.dismiss(deleteDialog);
        deleteDialog = new MaterialDialog.Builder(activity)
                .content(own ? "确定删除这条评论吗?" : "确定举报这条评论吗?")
                .positiveText(own ? "删除" : "举报")
                .negativeText("取消")
                .onPositive((dialog, which) -> {
                    if (own) {
                        // The position is saved before the request so that removeDeleted() knows
                        // which row to remove once the delete succeeds.
                        deletePosition = position;
                        deleter.delete(comment.getId());
                    } else {
                        reporter.report(comment.getId());
                    }
                })
                .show();
        return true;
    }

    /**
     * 发送输入框的评论, 有回复对象时作为回复; 需要登录
     */
    public void send() {
        if (!loginCheck.checkLogin()) return;
        String text = input.getText().toString();
        if (replyComment == null) {
            // Empty text is still passed on; the Sender decides what to do with it.
            sender.send(text, null, null, null);
        } else {
            sender.send(text, replyComment.getId(), replyComment.getUid(), replyComment.getNickname());
        }
        // The input and reply target are reset only for non-empty text, so an empty send keeps the
        // reply target in place.
        if (StringUtils.isNotEmpty(text)) {
            input.setText("");
            input.setHint("说点什么吧");
            replyComment = null;
        }
    }

    /**
     * 删除成功后把那条评论从列表移除
     */
    public void removeDeleted() {
        // The range check keeps a stale position from removing a row past the end of a list that
        // has shrunk.
        if (deletePosition >= 0 && deletePosition < adapter.getData().size()) {
            adapter.remove(deletePosition);
        }
        // Reset even when nothing was removed, so a repeat call does nothing.
        deletePosition = -1;
    }

    public void dismiss() {
        DialogUtils.dismiss(deleteDialog);
    }
}
