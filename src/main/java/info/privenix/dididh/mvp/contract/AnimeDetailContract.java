package info.privenix.dididh.mvp.contract;

import android.app.Activity;

import com.jess.arms.mvp.IModel;
import com.jess.arms.mvp.IView;

import info.privenix.dididh.mvp.model.entity.ApiResult;
import info.privenix.dididh.mvp.model.entity.Comment;
import info.privenix.dididh.mvp.model.entity.PlayDetail;

import io.reactivex.Observable;

import java.util.List;

/**
 * Contract for the detail screen, which holds comments, paging and comment submission.
 */
public interface AnimeDetailContract {

    interface PlayDetailContract extends IModel {
        Observable<PlayDetail> getDetail(String id);
        /**
         * lasttime is the paging cursor, handed over as a string instead of a page number.
         */
        Observable<List<Comment>> getComments(String id, String lasttime);
        /**
         * Returns a generic ApiResult, so success has to be read from the result, not from the
         * stream completing.
         */
        Observable<ApiResult> reportPlay(String id, String content, String ref, String ua, String extra);
    }

    /**
     * setLoadMore and endLoadMore together drive the load-more state of the comment list.
     */
    interface PlayDetailView extends IView {
        void showDetail(PlayDetail detail);
        void setRefreshing(boolean enable);
        void showEmpty();
        Activity getActivity();
        void setLoadMore(boolean enable);
        void endLoadMore();
        void setCollectEnabled(boolean enable);
        void setCollected(boolean collected);
        void onCommentDeleted();
    }
}
