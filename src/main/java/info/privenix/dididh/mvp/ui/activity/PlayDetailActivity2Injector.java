/*
 * Sets the comment adapter on a PlayDetailActivity2; this variant is given no loading dialog.
 */
package info.privenix.dididh.mvp.ui.activity;

import info.privenix.dididh.mvp.ui.adapter.CommentAdapter;

/**
 * 用来管理 {@link PlayDetailActivity2} 的评论适配器的注入器
 */
public final class PlayDetailActivity2Injector {

    public static void inject(PlayDetailActivity2 activity, CommentAdapter commentAdapter) {
        activity.commentAdapter = commentAdapter;
    }

}
