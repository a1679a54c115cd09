package info.privenix.dididh.di.module;

import info.privenix.dididh.mvp.contract.PlayDetailContract;
import info.privenix.dididh.mvp.model.PlayModel;

/**
 * Holds the play view and hands the model back as the PlayContract model.
 */
public class PlayModule {
    private PlayDetailContract.PlayView view;

    /**
     * 构建PlayModule时,将View的实现类传进来,这样就可以提供View的实现类给presenter
     */
    public PlayModule(PlayDetailContract.PlayView view) {
        this.view = view;
    }

    PlayDetailContract.PlayView getView() {
        return view;
    }

    /**
     * Pass-through: PlayModel is used as the PlayContract model.
     */
    PlayDetailContract.PlayContract provideModel(PlayModel model) {
        return model;
    }

}
