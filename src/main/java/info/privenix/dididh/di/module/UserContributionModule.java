/*
 * Holds the channel view given at construction and supplies it, a user-contribution adapter and
 * the model under the ChannelModel contract to the Dagger factories that use this module.
 */
package info.privenix.dididh.di.module;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import info.privenix.dididh.mvp.contract.ChannelContract;
import info.privenix.dididh.mvp.model.UserContributionModel;
import info.privenix.dididh.mvp.ui.adapter.UserContributionAdapter;

import java.util.ArrayList;
import java.util.List;

public class UserContributionModule {
    private ChannelContract.ChannelView view;

    /**
     * 构建UserContributionModule时,将View的实现类传进来,这样就可以提供View的实现类给presenter
     */
    public UserContributionModule(ChannelContract.ChannelView view) {
        this.view = view;
    }

    ChannelContract.ChannelView getView() {
        return view;
    }

    /**
     * Each call creates a new adapter on its own new empty list of MultiItemEntity items, so
     * adapters never share data.
     */
    UserContributionAdapter provideAdapter() {
        return new UserContributionAdapter(provideData());
    }

    List<MultiItemEntity> provideData() {
        return new ArrayList<>();
    }

    /**
     * Pass-through: UserContributionModel is used as the channel model contract.
     */
    ChannelContract.ChannelModel provideModel(UserContributionModel model) {
        return model;
    }

}
