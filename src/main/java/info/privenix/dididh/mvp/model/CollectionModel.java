package info.privenix.dididh.mvp.model;

import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;

import info.privenix.dididh.mvp.contract.AnimeListContract;
import info.privenix.dididh.mvp.model.remote.api.UserApi;
import info.privenix.dididh.mvp.model.entity.ApiResult;
import info.privenix.dididh.mvp.model.entity.CollectionItem;
import info.privenix.dididh.mvp.model.entity.PageResult;
import info.privenix.dididh.mvp.model.entity.UserInfo;
import info.privenix.dididh.util.settings.UserManager;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

/**
 * Every request first resolves the current user and sends its uid; a failure from fetchUser ends
 * the stream before any request is made.
 */
public class CollectionModel extends BaseModel implements AnimeListContract.CollectionModel2 {

    public CollectionModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public Observable<PageResult<CollectionItem>> getUpdatedCollections(String query) {
        return UserManager.loadUser().flatMap(userInfo -> fetchCollections(query, userInfo));
    }

    private ObservableSource fetchCollections(String query, UserInfo userInfo) throws Exception {
        return mRepositoryManager.obtainRetrofitService(UserApi.class).getCollect(userInfo.getUid(), query);
    }

    @Override
    public Observable<PageResult<CollectionItem>> getCreatedCollections(String query) {
        return UserManager.loadUser().flatMap(userInfo -> fetchFavorites(query, userInfo))
                .map(CollectionModel::unwrap);
    }

    private ObservableSource<PageResult<CollectionItem>> fetchFavorites(String query, UserInfo userInfo) throws Exception {
        return mRepositoryManager.obtainRetrofitService(UserApi.class).getHistory(userInfo.getUid(), query);
    }

    @Override
    public Observable<ApiResult> getRecommendedAnime(String aid) {
        return UserManager.loadUser().flatMap(userInfo -> fetchRecommended(aid, userInfo));
    }

    private ObservableSource fetchRecommended(String aid, UserInfo userInfo) throws Exception {
        return mRepositoryManager.obtainRetrofitService(UserApi.class).deleteCollect(userInfo.getUid(), aid);
    }

    @Override
    public Observable<ApiResult> getRelatedAnime(String aid) {
        return UserManager.loadUser().flatMap(userInfo -> fetchRelated(aid, userInfo));
    }

    private ObservableSource fetchRelated(String aid, UserInfo userInfo) throws Exception {
        return mRepositoryManager.obtainRetrofitService(UserApi.class).deleteHistory(userInfo.getUid(), aid);
    }

    /** Returns the page unchanged. */
    private static PageResult<CollectionItem> unwrap(PageResult<CollectionItem> page) throws Exception {
        return page;
    }

}
