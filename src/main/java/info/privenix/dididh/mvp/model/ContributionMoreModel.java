package info.privenix.dididh.mvp.model;

import com.jess.arms.mvp.BaseModel;
import com.jess.arms.uf63ufa1uf53.uf62;

import info.privenix.dididh.mvp.contract.CategoryContract;
import info.privenix.dididh.mvp.model.remote.api.ContributionApi;
import info.privenix.dididh.mvp.model.entity.AnimeItem;

import io.reactivex.Observable;

import java.util.List;

/**
 * Loads contribution lists with no page parsing or user lookup.
 */
public class ContributionMoreModel extends BaseModel implements CategoryContract.ContributionModel {

    public ContributionMoreModel(uf62 repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public Observable<List<AnimeItem>> getContributions(String area) {
        return བཅོམ.བཅོམ(ContributionApi.class).getContributions(area);
    }

}
