/*
 * Supplies the collection screen's view, adapter, item list, loading dialog and model contract
 * from one view passed at construction; that view is the module's only state, and the dialog is
 * built from it.
 */
package info.privenix.dididh.di.module;

import dagger.Module;
import dagger.Provides;

import info.privenix.dididh.mvp.contract.AnimeListContract;
import info.privenix.dididh.mvp.model.CollectionModel;
import info.privenix.dididh.mvp.model.entity.CollectionItem;
import info.privenix.dididh.mvp.ui.adapter.CollectionAdapter;
import info.privenix.dididh.mvp.ui.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

@Module
public class CollectionModule {
    private AnimeListContract.CollectionView view;

    public CollectionModule(AnimeListContract.CollectionView view) {
        this.view = view;
    }

    @Provides
    AnimeListContract.CollectionView getView() {
        return view;
    }

    @Provides
    CollectionAdapter provideAdapter() {
        // Calls provideItems() directly, so the adapter gets its own new empty list, separate from
        // any List<CollectionItem> injected through the provideItems binding.
        return new CollectionAdapter(provideItems());
    }

    @Provides
    List<CollectionItem> provideItems() {
        return new ArrayList<CollectionItem>();
    }

    @Provides
    LoadingDialog provideLoadingDialog() {
        // Reads the activity each time a dialog is requested, so each call yields a new dialog
        // bound to whatever view.getActivity() returns then.
        return new LoadingDialog(view.getActivity());
    }

    @Provides
    AnimeListContract.CollectionModelContract provideModel(CollectionModel model) {
        return model;
    }
}
