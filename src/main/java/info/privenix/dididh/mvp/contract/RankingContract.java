/*
 * Declares a model that emits HomeData as an RxJava Observable and a view that shows a list of
 * Banner; this view exposes no Activity.
 */
package info.privenix.dididh.mvp.contract;

import com.jess.arms.mvp.IModel;
import com.jess.arms.mvp.IView;

import info.privenix.dididh.mvp.model.entity.Banner;
import info.privenix.dididh.mvp.model.entity.HomeData;

import io.reactivex.Observable;

import java.util.List;

public interface RankingContract {

    interface HomeModelContract extends IModel {
        Observable<HomeData> getHomeData();
    }

    interface RankingView extends IView {
        void showBanners(List<Banner> list);
    }
}
