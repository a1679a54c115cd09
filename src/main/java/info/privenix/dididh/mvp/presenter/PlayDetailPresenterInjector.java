/*
 * Sets a PlayDetailPresenter's package-visible commentAdapter field to the given CommentAdapter
 * once the presenter already exists.
 */
package info.privenix.dididh.mvp.presenter;

import info.privenix.dididh.mvp.ui.adapter.CommentAdapter;

public final class PlayDetailPresenterInjector {
  public static void injectMembers(PlayDetailPresenter instance, CommentAdapter commentAdapter) {
    instance.commentAdapter = commentAdapter;
  }
}
