/*
 * Declares a model that emits one BannerModules object as an RxJava Observable, and a view that
 * shows a list of Banner and exposes its Activity.
 */
package info.privenix.dididh.mvp.contract;

import android.app.Activity;

import com.jess.arms.mvp.IModel;
import com.jess.arms.mvp.IView;

import info.privenix.dididh.mvp.model.entity.Banner;
import info.privenix.dididh.mvp.model.entity.BannerModules;

import io.reactivex.Observable;

import java.util.List;

public interface ChannelContract {

    interface ChannelModel extends IModel {
        Observable<BannerModules> getBannerModules();
    }

    interface ChannelView extends IView {
        void showBanners(List<Banner> list);
        Activity getActivity();
    }
}
