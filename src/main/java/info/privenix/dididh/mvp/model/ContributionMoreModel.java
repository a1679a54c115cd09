/*
 * Fetches a list of AnimeItem contributions by handing the given link straight to
 * ContributionApi.getUserContributionMore, with no mapping of the result.
 */
package info.privenix.dididh.mvp.model;

import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;

import info.privenix.dididh.mvp.contract.CategoryContract;
import info.privenix.dididh.mvp.model.remote.api.ContributionApi;
import info.privenix.dididh.mvp.model.entity.AnimeItem;

import io.reactivex.Observable;

import java.util.List;

public class ContributionMoreModel extends BaseModel implements CategoryContract.ContributionModel {

    public ContributionMoreModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public Observable<List<AnimeItem>> getContributions(String link) {
        // The link is passed on unchanged, and any error from the service reaches the subscriber
        // as is.
        return mRepositoryManager.obtainRetrofitService(ContributionApi.class).getUserContributionMore(link);
    }

}
