/*
 * Puts the injected comment adapter and loading dialog into PlayDetailActivity's package-private
 * fields, which is why this class must share their package.
 */
package info.privenix.dididh.mvp.ui.activity;

import info.privenix.dididh.mvp.ui.adapter.CommentAdapter;
import info.privenix.dididh.mvp.ui.view.LoadingDialog;

/**
 * 用来管理 {@link PlayDetailActivity} 的评论适配器和加载框的注入器
 */
public final class PlayDetailActivityInjector {

    public static void injectCommentAdapter(PlayDetailActivity activity, CommentAdapter commentAdapter) {
        activity.commentAdapter = commentAdapter;
    }

    public static void injectLoadingDialog(PlayDetailActivity activity, LoadingDialog loadingDialog) {
        activity.loadingDialog = loadingDialog;
    }

}
