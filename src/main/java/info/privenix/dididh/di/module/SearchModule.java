package info.privenix.dididh.di.module;

import info.privenix.dididh.mvp.contract.SearchContract;
import info.privenix.dididh.mvp.model.SearchModel;
import info.privenix.dididh.mvp.model.entity.SearchResult;
import info.privenix.dididh.mvp.ui.adapter.SearchAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the search view and supplies it, an adapter on a fresh empty list, and the model.
 */
public class SearchModule {
    private SearchContract.SearchView view;

    /**
     * 构建SearchModule时,将View的实现类传进来,这样就可以提供View的实现类给presenter
     */
    public SearchModule(SearchContract.SearchView view) {
        this.view = view;
    }

    SearchContract.SearchView getView() {
        return view;
    }

    SearchAdapter provideAdapter() {
        return new SearchAdapter(provideData());
    }

    List<SearchResult> provideData() {
        return new ArrayList<>();
    }

    /**
     * The model is returned under its contract type, so SearchModel has to implement SearchContract.SearchModel.
     */
    SearchContract.SearchModel provideModel(SearchModel model) {
        return model;
    }

}
