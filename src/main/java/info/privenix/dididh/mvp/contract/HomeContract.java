/*
 * Declares the model and view for an anime detail screen. The model fetches an AnimeDetail and its
 * comments as RxJava Observables. The view shows the detail and toggles refresh, load-more and
 * collect state.
 */
package info.privenix.dididh.mvp.contract;

import android.app.Activity;

import com.jess.arms.mvp.IModel;
import com.jess.arms.mvp.IView;

import info.privenix.dididh.mvp.model.entity.AnimeDetail;
import info.privenix.dididh.mvp.model.entity.Comment;

import io.reactivex.Observable;

import java.util.List;

public interface HomeContract {

    interface DetailModelContract extends IModel {
        Observable<AnimeDetail> getAnimeDetail(String link);
        /**
         * Comments are asked for by link and bbsId, as in the other detail contract.
         */
        Observable<List<Comment>> getComments(String link, String bbsId);
    }


    interface HomeView extends IView {
        void showDetail(AnimeDetail detail);
        void setRefreshing(boolean enable);
        void onCommentDeleted();
        Activity getActivity();
        /**
         * Unlike the play-detail view, this view declares no endLoadMore or onParseTimeout, only
         * this boolean setter for load-more.
         */
        void setLoadMore(boolean enable);
        void setCollectEnabled(boolean enable);
        void setCollected(boolean collected);
    }
}
