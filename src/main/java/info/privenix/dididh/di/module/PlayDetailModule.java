/*
 * Supplies the play-detail screen's view, a CommentAdapter backed by a list of Comment objects, a
 * loading dialog tied to the view's activity, and the model contract, all from one view passed at
 * construction.
 */
package info.privenix.dididh.di.module;

import dagger.Module;
import dagger.Provides;

import info.privenix.dididh.mvp.contract.AnimeDetailContract;
import info.privenix.dididh.mvp.model.PlayDetailModel;
import info.privenix.dididh.mvp.model.entity.Comment;
import info.privenix.dididh.mvp.ui.adapter.CommentAdapter;
import info.privenix.dididh.mvp.ui.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

@Module
public class PlayDetailModule {
    private AnimeDetailContract.PlayDetailView view;

    public PlayDetailModule(AnimeDetailContract.PlayDetailView view) {
        this.view = view;
    }

    @Provides
    AnimeDetailContract.PlayDetailView getView() {
        return view;
    }

    @Provides
    CommentAdapter provideAdapter() {
        // Calls provideItems() directly, so each adapter starts with its own empty list rather
        // than one injected elsewhere.
        return new CommentAdapter(provideItems());
    }

    @Provides
    List<Comment> provideItems() {
        return new ArrayList<>();
    }

    @Provides
    LoadingDialog provideLoadingDialog() {
        // view.getActivity() is read when the dialog is requested, so a null view throws
        // NullPointerException here, not in the constructor.
        return new LoadingDialog(view.getActivity());
    }

    @Provides
    AnimeDetailContract.PlayDetailContract provideModel(PlayDetailModel model) {
        return model;
    }
}
