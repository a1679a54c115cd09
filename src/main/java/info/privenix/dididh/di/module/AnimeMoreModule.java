/*
 * Binds dependencies around a HistoryContract.AnimeView supplied at construction: the view itself,
 * a list adapter, an empty item list, and AnimeMoreModel exposed as HistoryContract.AnimeModel.
 */
package info.privenix.dididh.di.module;

import dagger.Module;
import dagger.Provides;
import info.privenix.dididh.mvp.contract.HistoryContract;
import info.privenix.dididh.mvp.model.AnimeMoreModel;
import info.privenix.dididh.mvp.model.entity.AnimeItem;
import info.privenix.dididh.mvp.ui.adapter.AnimeListAdapter;

import java.util.ArrayList;
import java.util.List;

@Module
public class AnimeMoreModule {

    private HistoryContract.AnimeView view;

    public AnimeMoreModule(HistoryContract.AnimeView view) {
        this.view = view;
    }

    @Provides
    HistoryContract.AnimeView provideAnimeView() {
        return this.view;
    }

    @Provides
    AnimeListAdapter provideAnimeListAdapter() {
        // Calls provideAnimeList directly, so the adapter's list is a new ArrayList separate from
        // any List<AnimeItem> injected elsewhere.
        return new AnimeListAdapter(provideAnimeList());
    }

    @Provides
    List<AnimeItem> provideAnimeList() {
        return new ArrayList<>();
    }

    @Provides
    HistoryContract.AnimeModel provideAnimeModel(AnimeMoreModel model) {
        return model;
    }
}
