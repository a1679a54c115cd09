/*
 * Fetches play details for a link straight from the PlayApi Retrofit service, without page
 * scraping, timeout or retry, and returns the Observable for the caller to subscribe to.
 */
package info.privenix.dididh.mvp.model;

import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;

import info.privenix.dididh.mvp.contract.PlayDetailContract;
import info.privenix.dididh.mvp.model.remote.api.PlayApi;
import info.privenix.dididh.mvp.model.entity.PlayDetail;

import io.reactivex.Observable;

public class PlayModel extends BaseModel implements
        PlayDetailContract.PlayContract {

    public PlayModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public Observable<PlayDetail> getPlayDetail(String playLink) {
        return mRepositoryManager.obtainRetrofitService(PlayApi.class)
                .getAnimePlay(playLink);
    }

}
