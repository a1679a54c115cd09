/*
 * Declares the model and view for a play-detail screen. The model supplies a PlayDetail, its
 * comments and a history write as RxJava Observables. The view receives the detail, refresh,
 * load-more, collect state and a parse-timeout signal.
 */
package info.privenix.dididh.mvp.contract;

import android.app.Activity;

import com.jess.arms.mvp.IModel;
import com.jess.arms.mvp.IView;

import info.privenix.dididh.mvp.model.entity.ApiResult;
import info.privenix.dididh.mvp.model.entity.Comment;
import info.privenix.dididh.mvp.model.entity.PlayDetail;

import io.reactivex.Observable;

import java.util.List;

public interface AnimeDetailContract {

    interface PlayDetailContract extends IModel {
        Observable<PlayDetail> getDetail(String link);
        /**
         * bbsId is the comment board id that the play detail gives, handed over as a string.
         */
        Observable<List<Comment>> getComments(String link, String bbsId);
        /**
         * All five parameters are Strings, in the order title, cover, url, playTitle, playUrl, so
         * swapped arguments still compile.
         */
        Observable<ApiResult> addHistory(String title, String cover, String url, String playTitle, String playUrl);
    }

    interface PlayDetailView extends IView {
        void showDetail(PlayDetail detail);
        void setRefreshing(boolean enable);
        void onParseTimeout();
        Activity getActivity();
        void setLoadMore(boolean enable);
        void endLoadMore();
        void setCollectEnabled(boolean enable);
        void setCollected(boolean collected);
        void onCommentDeleted();
    }
}
