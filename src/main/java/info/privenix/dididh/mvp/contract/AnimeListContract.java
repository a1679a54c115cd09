package info.privenix.dididh.mvp.contract;

import android.app.Activity;

import com.jess.arms.mvp.IModel;
import com.jess.arms.mvp.IView;

import info.privenix.dididh.mvp.model.entity.ApiResult;
import info.privenix.dididh.mvp.model.entity.CollectionItem;
import info.privenix.dididh.mvp.model.entity.PageResult;

import io.reactivex.Observable;

public interface AnimeListContract {
    /**
     * Collections and history share the PageResult<CollectionItem> shape, so one adapter can show
     * both.
     */
    interface CollectionModel2 extends IModel {
        /**
         * page is a String here, although other contracts take an int page.
         */
        Observable<PageResult<CollectionItem>> getUpdatedCollections(String page);

        /**
         * Related and recommended lookups use the title, not an id, and return a raw ApiResult.
         */
        Observable<ApiResult> getRelatedAnime(String title);
        Observable<ApiResult> getRecommendedAnime(String title);
        Observable<PageResult<CollectionItem>> getCreatedCollections(String page);
    }

    interface CollectionView extends IView {
        void showEmpty();
        Activity getActivity();
        void hideLoading();
    }
}
