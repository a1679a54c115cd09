/*
 * Supplies the ranking screen's view, its HomeAnimeAdapter over a list of multi-type items, and
 * the model contract, all from a single view given to the constructor.
 */
package info.privenix.dididh.di.module;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import dagger.Module;
import dagger.Provides;

import info.privenix.dididh.mvp.contract.RankingContract;
import info.privenix.dididh.mvp.model.HomeModel;
import info.privenix.dididh.mvp.ui.adapter.HomeAnimeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one RankingContract.RankingView for the component's lifetime, so a module instance belongs to a
 * single screen.
 */
@Module
public class HomeModule {
    private RankingContract.RankingView view;

    public HomeModule(RankingContract.RankingView view) {
        this.view = view;
    }

    @Provides
    RankingContract.RankingView getView() {
        return view;
    }

    @Provides
    HomeAnimeAdapter provideAdapter() {
        // Calls provideItems() itself rather than taking the list as a parameter, so the adapter's
        // list is a new one, not the List<MultiItemEntity> handed out by the separate binding.
        return new HomeAnimeAdapter(provideItems());
    }

    @Provides
    List<MultiItemEntity> provideItems() {
        return new ArrayList<MultiItemEntity>();
    }

    @Provides
    RankingContract.HomeModelContract provideModel(HomeModel model) {
        return model;
    }
}
