/*
 * Holds the contribution view given at construction and hands it, an adapter and the model to the
 * matching Dagger factories, such as ContributionMoreViewFactory and
 * ContributionMoreModelContractFactory.
 */
package info.privenix.dididh.di.module;

import info.privenix.dididh.mvp.contract.CategoryContract;
import info.privenix.dididh.mvp.model.ContributionMoreModel;
import info.privenix.dididh.mvp.model.entity.AnimeItem;
import info.privenix.dididh.mvp.ui.adapter.ContributionMoreAdapter;

import java.util.ArrayList;
import java.util.List;

public class ContributionMoreModule {
    private CategoryContract.ContributionView view;

    /**
     * 构建ContributionMoreModule时,将View的实现类传进来,这样就可以提供View的实现类给presenter
     */
    public ContributionMoreModule(CategoryContract.ContributionView view) {
        this.view = view;
    }

    CategoryContract.ContributionView getView() {
        return view;
    }

    /**
     * Each call builds a new adapter on a new empty list from provideData, so two adapters never
     * share backing data.
     */
    ContributionMoreAdapter provideAdapter() {
        return new ContributionMoreAdapter(provideData());
    }

    List<AnimeItem> provideData() {
        return new ArrayList<>();
    }

    /**
     * Pass-through: ContributionMoreModel serves as the contribution model contract.
     */
    CategoryContract.ContributionModel provideModel(ContributionMoreModel model) {
        return model;
    }

}
