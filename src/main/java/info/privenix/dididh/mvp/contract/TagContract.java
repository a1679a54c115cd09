/*
 * Declares a category filter contract. The model pages AnimeItem results for a query string and
 * returns area, year and type option lists. The view shows those three lists.
 */
package info.privenix.dididh.mvp.contract;

import com.jess.arms.mvp.IModel;
import com.jess.arms.mvp.IView;

import info.privenix.dididh.mvp.model.entity.AnimeItem;
import info.privenix.dididh.mvp.model.entity.PageResult;

import io.reactivex.Observable;

import java.util.List;

public interface TagContract {

    /**
     * Only getCategoryAnime is asynchronous; areas, years and types come back synchronously as plain
     * lists.
     */
    interface CategoryModelContract extends IModel {
        Observable<PageResult<AnimeItem>> getCategoryAnime(String query, int page);
        List<String> getAreas();
        List<String> getYears();
        List<String> getTypes();
    }

    interface CategoryView extends IView {
        void showAreas(List<String> list);
        void showYears(List<String> list);
        /**
         * The model calls this list getTypes, while the view shows it as genres.
         */
        void showGenres(List<String> list);
    }
}
