package info.privenix.dididh.mvp.contract;

import com.jess.arms.mvp.IModel;
import com.jess.arms.mvp.IView;

import info.privenix.dididh.mvp.model.entity.PlayDetail;

import io.reactivex.Observable;

/**
 * Model and view contract for the play detail screen.
 */
public interface PlayDetailContract {

    interface PlayContract extends IModel {
        /**
         * Emits the detail for a single link; the view gets it through showDetail.
         */
        Observable<PlayDetail> getPlayDetail(String link);
    }

    interface PlayView extends IView {
        void showDetail(PlayDetail detail);
        void hideLoadingView();
    }
}
