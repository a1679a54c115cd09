/*
 * Binds dependencies around the HomeContract.HomeView supplied at construction: the view itself, a
 * comment adapter over an empty list, that empty list, and AnimeDetailModel exposed as
 * HomeContract.DetailModelContract.
 */
package info.privenix.dididh.di.module;

import dagger.Module;
import dagger.Provides;
import info.privenix.dididh.mvp.contract.HomeContract;
import info.privenix.dididh.mvp.model.AnimeDetailModel;
import info.privenix.dididh.mvp.model.entity.Comment;
import info.privenix.dididh.mvp.ui.adapter.CommentAdapter;

import java.util.ArrayList;
import java.util.List;

@Module
public class CommentModule {

    private HomeContract.HomeView view;

    public CommentModule(HomeContract.HomeView view) {
        this.view = view;
    }

    @Provides
    HomeContract.HomeView provideCommentView() {
        return this.view;
    }

    @Provides
    CommentAdapter provideCommentAdapter() {
        // Calls provideCommentList directly, so each adapter starts with its own new empty list
        // rather than one shared with other injected List<Comment> consumers.
        return new CommentAdapter(provideCommentList());
    }

    @Provides
    List<Comment> provideCommentList() {
        return new ArrayList<>();
    }

    @Provides
    HomeContract.DetailModelContract provideDetailModelContract(AnimeDetailModel mModel) {
        return mModel;
    }
}
