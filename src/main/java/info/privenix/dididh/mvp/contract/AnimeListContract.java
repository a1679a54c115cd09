/*
 * Declares the model and view for collection and history lists. The model pages CollectionItem
 * results as RxJava Observables and deletes single entries. The view only shows or hides loading
 * and exposes its Activity.
 */
package info.privenix.dididh.mvp.contract;

import android.app.Activity;

import com.jess.arms.mvp.IModel;
import com.jess.arms.mvp.IView;

import info.privenix.dididh.mvp.model.entity.ApiResult;
import info.privenix.dididh.mvp.model.entity.CollectionItem;
import info.privenix.dididh.mvp.model.entity.PageResult;

import io.reactivex.Observable;

public interface AnimeListContract {
    interface CollectionModelContract extends IModel {
        Observable<PageResult<CollectionItem>> getCollections(String page);

        /**
         * Deletes take the history entry's play url or the collected anime's url, and return a raw
         * ApiResult.
         */
        Observable<ApiResult> deleteHistory(String playUrl);
        Observable<ApiResult> deleteCollect(String url);
        /**
         * Pages history the same way getCollections pages collections, with the page given as a
         * String rather than an int.
         */
        Observable<PageResult<CollectionItem>> getHistory(String page);
    }

    interface CollectionView extends IView {
        void showLoadingDialog();
        Activity getActivity();
        void hideLoading();
    }
}
