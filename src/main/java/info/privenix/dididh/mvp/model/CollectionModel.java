/*
 * Reads and deletes the current user's collection and history entries through the UserApi Retrofit
 * service. Each public method chains UserManager.loadUser into a private helper. That helper
 * passes the user's uid and the caller's argument to one UserApi call, so the request starts only
 * after the user is resolved. The service instance is fetched from the repository manager on each
 * request.
 */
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
 * Every request first resolves the current user and sends its uid; a failure from loadUser ends
 * the stream before any request is made.
 */
public class CollectionModel extends BaseModel implements AnimeListContract.CollectionModelContract {

    public CollectionModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public Observable<PageResult<CollectionItem>> getCollections(String lastUpdateTime) {
        // lastUpdateTime goes to getCollect unchanged, and the service's emissions reach the
        // subscriber with no mapping.
        return UserManager.loadUser().flatMap(userInfo -> fetchCollections(lastUpdateTime, userInfo));
    }

    private ObservableSource fetchCollections(String lastUpdateTime, UserInfo userInfo) throws Exception {
        // The uid comes from the UserInfo that loadUser emitted, so this helper runs only inside
        // that flatMap.
        return mRepositoryManager.obtainRetrofitService(UserApi.class).getCollect(userInfo.getUid(), lastUpdateTime);
    }

    @Override
    public Observable<PageResult<CollectionItem>> getHistory(String lastCreateTime) {
        // Same chain as getCollections, except each emitted page also passes through unwrap.
        return UserManager.loadUser().flatMap(userInfo -> fetchHistory(lastCreateTime, userInfo))
                .map(CollectionModel::unwrap);
    }

    private ObservableSource<PageResult<CollectionItem>> fetchHistory(String lastCreateTime, UserInfo userInfo) throws Exception {
        return mRepositoryManager.obtainRetrofitService(UserApi.class).getHistory(userInfo.getUid(), lastCreateTime);
    }

    @Override
    public Observable<ApiResult> deleteCollect(String url) {
        // The url is sent next to the uid, and the service's ApiResult is returned untouched.
        return UserManager.loadUser().flatMap(userInfo -> requestDeleteCollect(url, userInfo));
    }

    private ObservableSource requestDeleteCollect(String url, UserInfo userInfo) throws Exception {
        return mRepositoryManager.obtainRetrofitService(UserApi.class).deleteCollect(userInfo.getUid(), url);
    }

    @Override
    public Observable<ApiResult> deleteHistory(String playUrl) {
        // Mirrors deleteCollect but targets the history endpoint, keyed by playUrl and the uid.
        return UserManager.loadUser().flatMap(userInfo -> requestDeleteHistory(playUrl, userInfo));
    }

    private ObservableSource requestDeleteHistory(String playUrl, UserInfo userInfo) throws Exception {
        return mRepositoryManager.obtainRetrofitService(UserApi.class).deleteHistory(userInfo.getUid(), playUrl);
    }

    /** Returns the page unchanged. */
    private static PageResult<CollectionItem> unwrap(PageResult<CollectionItem> page) throws Exception {
        return page;
    }

}
