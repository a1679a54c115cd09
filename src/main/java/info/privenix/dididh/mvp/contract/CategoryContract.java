/*
 * Declares a model that emits a list of AnimeItem for one link as an RxJava Observable, and a view
 * that only exposes its Activity.
 */
package info.privenix.dididh.mvp.contract;

import android.app.Activity;

import com.jess.arms.mvp.IModel;
import com.jess.arms.mvp.IView;

import info.privenix.dididh.mvp.model.entity.AnimeItem;

import io.reactivex.Observable;

import java.util.List;

public interface CategoryContract {

    interface ContributionModel extends IModel {
        Observable<List<AnimeItem>> getContributions(String link);
    }

    interface ContributionView extends IView {
        Activity getActivity();
    }
}
