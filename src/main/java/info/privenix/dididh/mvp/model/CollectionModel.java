package info.privenix.dididh.mvp.model;

import com.jess.arms.mvp.BaseModel;
import com.jess.arms.uf63ufa1uf53.uf62;

import info.privenix.dididh.mvp.contract.AnimeListContract;
import info.privenix.dididh.mvp.model.remote.api.UserApi;
import info.privenix.dididh.mvp.model.entity.BaseResponse;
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

    public CollectionModel(uf62 repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public Observable<PageResult<CollectionItem>> getCollectionPage(String query) {
        return UserManager.fetchUser().flatMap(userInfo -> fetchCollections(query, userInfo));
    }

    private ObservableSource fetchCollections(String query, UserInfo userInfo) throws Exception {
        return བཅོམ.བཅོམ(UserApi.class).getCollections(userInfo.getUid(), query);
    }

    @Override
    public Observable<PageResult<CollectionItem>> getFavoritePage(String query) {
        return UserManager.fetchUser().flatMap(userInfo -> fetchFavorites(query, userInfo))
                .map(CollectionModel::unwrap);
    }

    private ObservableSource<PageResult<CollectionItem>> fetchFavorites(String query, UserInfo userInfo) throws Exception {
        return བཅོམ.བཅོམ(UserApi.class).getHistory(userInfo.getUid(), query);
    }

    @Override
    public Observable<BaseResponse> getRecommendedAnime(String aid) {
        return UserManager.fetchUser().flatMap(userInfo -> fetchRecommended(aid, userInfo));
    }

    private ObservableSource fetchRecommended(String aid, UserInfo userInfo) throws Exception {
        return བཅོམ.བཅོམ(UserApi.class).getRecommended(userInfo.getUid(), aid);
    }

    @Override
    public Observable<BaseResponse> getRelatedAnime(String aid) {
        return UserManager.fetchUser().flatMap(userInfo -> fetchRelated(aid, userInfo));
    }

    private ObservableSource fetchRelated(String aid, UserInfo userInfo) throws Exception {
        return བཅོམ.བཅོམ(UserApi.class).getRelated(userInfo.getUid(), aid);
    }

    /** Returns the page unchanged. */
    private static PageResult<CollectionItem> unwrap(PageResult<CollectionItem> page) throws Exception {
        return page;
    }

}
