/*
 * Sets AnimeDetailActivity's commentAdapter, which initData attaches to the list, so this must run
 * before initData.
 */
package info.privenix.dididh.mvp.ui.activity;

import info.privenix.dididh.mvp.ui.adapter.CommentAdapter;

/**
 * 用来管理 {@link CommentAdapter} 的注入器
 */
public final class CommentAdapterBinder {

    public static void injectAdapter(AnimeDetailActivity activity, CommentAdapter commentAdapter) {
        activity.commentAdapter = commentAdapter;
    }

}
