package info.privenix.dididh.mvp.contract;

import android.app.Activity;

import com.jess.arms.mvp.IModel;
import com.jess.arms.mvp.IView;

import info.privenix.dididh.mvp.model.entity.AnimeItem;
import info.privenix.dididh.mvp.model.entity.PageResult;

import io.reactivex.Observable;

public interface HistoryContract {

    /**
     * The list is read from a site link plus an int page and yields AnimeItem entries.
     */
    interface AnimeModel extends IModel {
        Observable<PageResult<AnimeItem>> getAnimeList(String link, int page);
    }

    interface AnimeView extends IView {
        /**
         * Gives presenters an Activity context through the view.
         */
        Activity getActivity();
    }
}
