package info.privenix.dididh.mvp.contract;

import com.jess.arms.mvp.IModel;
import com.jess.arms.mvp.IView;

import info.privenix.dididh.mvp.model.entity.AnimeDetail;
import info.privenix.dididh.mvp.model.entity.PageResult;
import info.privenix.dididh.mvp.model.entity.SearchResult;
import info.privenix.dididh.mvp.model.entity.SearchRule;

import io.reactivex.Observable;

public interface SearchContract {

    interface SearchModel extends IModel {
        /**
         * A SearchRule goes with every request, so the same keyword can be searched under
         * different rules.
         */
        Observable<PageResult<SearchResult>> search(SearchRule rule, String keyword, int page);
        /**
         * Takes the url of a result page, which is scraped directly rather than asked of the API.
         */
        Observable<AnimeDetail> getAnimeDetail(String url);
    }

    interface SearchView extends IView {
        void showDetail(AnimeDetail detail);
        void hideLoadingDialog();
        void showLoadingDialog();
    }
}
