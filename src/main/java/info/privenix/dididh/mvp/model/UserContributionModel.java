/*
 * Supplies channel banner modules from the contribution endpoint. It obtains the Retrofit
 * ContributionApi from the repository manager and returns the getUserContribution observable
 * unchanged, adding no timeout or retry, unlike the scraping models.
 */
package info.privenix.dididh.mvp.model;

import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;

import info.privenix.dididh.mvp.contract.ChannelContract;
import info.privenix.dididh.mvp.model.entity.BannerModules;
import info.privenix.dididh.mvp.model.remote.api.ContributionApi;

import io.reactivex.Observable;

public class UserContributionModel extends BaseModel implements ChannelContract.ChannelModel {

    public UserContributionModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public Observable<BannerModules> getBannerModules() {
        return mRepositoryManager.obtainRetrofitService(ContributionApi.class)
                .getUserContribution();
    }
}
