/*
 * Lists comments from the server for the "type" argument given to newInstance, and lets the user
 * delete them when that type is "SELF". initData sets up the list, the adapter and
 * pull-to-refresh, so it has to run before loadData or onRefresh. Both of those go through
 * fetchComments, which hands results to the adapter on the main thread. A long press stores the
 * comment in selectedComment and shows a shared confirm dialog. Its positive button calls
 * deleteComment, which reads selectedComment and removes the matching row by id once the server
 * replies.
 */
package info.privenix.dididh.mvp.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.RxLifecycleUtils;

import info.privenix.dididh.R;
import info.privenix.dididh.app.BaseObserver;
import info.privenix.dididh.mvp.model.entity.ApiResult;
import info.privenix.dididh.mvp.model.entity.Comment;
import info.privenix.dididh.mvp.model.entity.UserInfo;
import info.privenix.dididh.mvp.model.remote.api.UserApi;
import info.privenix.dididh.mvp.ui.adapter.CommentManageAdapter;
import info.privenix.dididh.mvp.ui.base.LazyFragment;
import info.privenix.dididh.util.IntentHelper;
import info.privenix.dididh.util.DialogUtils;
import info.privenix.dididh.util.ImageLoader;
import info.privenix.dididh.util.ToastUtils2;
import info.privenix.dididh.util.StringUtils;
import info.privenix.dididh.util.settings.ThemeSettings;
import info.privenix.dididh.util.settings.UserManager;
import info.privenix.dididh.util.retry.RetryWithDelay;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class CommentManageFragment extends LazyFragment {
  @BindView(R.id.refreshLayout) SwipeRefreshLayout refreshLayout;
  @BindView(R.id.recyclerView) RecyclerView recyclerView;

  /**
   * Created in initData with no data. Each successful fetch with a non-empty result replaces its
   * whole list through setNewData.
   */
  CommentManageAdapter adapter;
  /**
   * Set by every long press that passes the type check and read when deletion is confirmed, so the
   * dialog always acts on the comment pressed last.
   */
  Comment selectedComment;
  /**
   * Built on the first long press that qualifies, reused after that, and dismissed in onDestroy.
   */
  MaterialDialog deleteDialog;

  /**
   * fetchComments and onItemLongClick both read the stored type. "ALL" is requested straight away;
   * any other value waits for the user to load. Only "SELF" allows deletion.
   */
  public static CommentManageFragment newInstance(String type) {
    CommentManageFragment fragment = new CommentManageFragment();
    Bundle bundle = new Bundle();
    bundle.putString("type", type);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // The layout must contain views with the refreshLayout and recyclerView ids, because the
    // generated binding requires both.
    return inflater.inflate(R.layout.fragment_home, null);
  }

  /**
   * Left empty: nothing is injected, and the adapter is built by hand in initData.
   */
  @Override
  public void setupFragmentComponent(@NonNull AppComponent appComponent) {

  }

  @Override
  public void initData(@Nullable Bundle savedInstanceState) {
    refreshLayout.setColorSchemeResources(ThemeSettings.getToolbarColor());
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

    // Starts with null data, so the list stays blank until the first fetch succeeds.
    adapter = new CommentManageAdapter(null);
    recyclerView.setAdapter(adapter);
    adapter.setOnItemClickListener(this::onItemClick);
    adapter.setOnItemLongClickListener(this::onItemLongClick);

    // The pull gesture already shows the spinner, so unlike loadData this path does not call
    // setRefreshing(true).
    refreshLayout.setOnRefreshListener(this::onRefresh);
  }

  /**
   * isDetail returns a boxed value. When it is true the link opens through openDetail, when false
   * through openExternal, and when it is null the click is ignored.
   */
  private void onItemClick(BaseQuickAdapter adapter1, View view, int position) {
    Comment comment = adapter.getItem(position);
    // The null check on isDetail must come before the unboxing in the next if; otherwise a null
    // flag would throw a NullPointerException.
    if (comment == null || comment.isDetail() == null) {
      return;
    }
    if (comment.isDetail()) {
      IntentHelper.openDetail(getActivity(), comment.getTitle(), comment.getLink());
    } else {
        IntentHelper.openExternal(getActivity(), comment.getTitle(), comment.getLink());
    }
  }

  /**
   * Returns true, consuming the press, only when the delete dialog is shown; in every other case
   * the press passes through.
   */
  private boolean onItemLongClick(BaseQuickAdapter adapter1, View view, int position) {
    Comment comment = adapter.getItem(position);
    if (comment == null) {
      return false;
    }

    // Only the user's own comments can be deleted
    if (!"SELF".equals(getArguments().getString("type"))) {
      return false;
    }

    selectedComment = comment;

    // Building the dialog once is enough: its positive action calls deleteComment, which reads
    // selectedComment only at click time.
    if (deleteDialog == null) {
      deleteDialog = new MaterialDialog.Builder(getContext())
              .content("确定要删除这条宝贵评论吗？")
              .positiveText("删除")
              .negativeText("点错了")
              .onPositive(this::onConfirmDelete)
              .build();
    }

    deleteDialog.show();
    return true;
  }

  private void onConfirmDelete(MaterialDialog dialog, DialogAction which) {
    deleteComment();
  }

  private void onRefresh() {
    fetchComments();
  }

  @Override
  public void loadData() {
    // The lazy first load has no pull gesture, so the spinner is turned on by hand here.
    refreshLayout.setRefreshing(true);
    fetchComments();
  }

  private void fetchComments() {
    String type = getArguments().getString("type");
    // For "ALL" the comments are requested directly. Other types first wait for
    // UserManager.loadUser to emit.
    boolean isAll = "ALL".equals(type);
    Observable<List<Comment>> observable;
    if (isAll) {
      observable = ImageLoader.getRepositoryManager().obtainRetrofitService(UserApi.class).getManagedComments(type);
    } else {
      // Other lists are requested once the user info has been loaded
      observable = UserManager.loadUser().flatMap(userInfo -> requestComments(type, userInfo));
    }

    // Each attempt is cut off after 6 seconds, and errors, timeouts included, pass through
    // RetryWithDelay(1, 100 ms) before they reach onError. Work runs on the io scheduler, and
    // results arrive on the main thread, bound to this fragment's lifecycle.
    observable.timeout(6, TimeUnit.SECONDS)
            .retryWhen(new RetryWithDelay(1, 100, TimeUnit.MILLISECONDS))
            .subscribeOn(Schedulers.io())
            .compose(RxLifecycleUtils.bindToLifecycle(this))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new BaseObserver<List<Comment>>() {
      @Override
      public void onNext(List<Comment> comments) {
        showComments(comments);
      }

      private void showComments(List<Comment> comments) {
        // refreshLayout is null after unbind, so a result that arrives late is dropped instead of
        // touching released views.
        if (refreshLayout == null) {
          return;
        }
        refreshLayout.setRefreshing(false);
        // An empty result shows a toast and leaves the earlier rows in the adapter; the list is
        // not cleared.
        if (StringUtils.isEmpty(comments)) {
          ToastUtils2.make()
                  .setText("别拉啦~ 啥都木有~")
                  .show();
        } else {
          adapter.setNewData(comments);
        }
      }

      @Override
      public void onError(Throwable t, int code) {
        super.onError(t, code);
        // As in showComments, nothing is touched once the views are unbound.
        if (refreshLayout == null) return;
        refreshLayout.setRefreshing(false);
        // The toast appears only when code is 0. Other codes get only what super.onError does.
        if (code == 0) {
           ToastUtils2.make()
                   .setText("数据拉取失败，请稍后重试!")
                   .show();
        }
      }
    });
  }

  /**
   * The user argument is not used; it only orders the request after UserManager.loadUser emits.
   */
  private static ObservableSource<List<Comment>> requestComments(String type, UserInfo user) throws Exception {
    return ImageLoader.getRepositoryManager().obtainRetrofitService(UserApi.class).getManagedComments(type);
  }

  /**
   * Sends the id of selectedComment. Unlike fetchComments, there is no timeout or retry here.
   */
  private void deleteComment() {
    ImageLoader.getRepositoryManager().obtainRetrofitService(UserApi.class)
            .deleteComment(selectedComment.getId())
            .subscribeOn(Schedulers.io())
            .compose(RxLifecycleUtils.bindToLifecycle(this))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new BaseObserver<ApiResult>() {
              @Override
              public void onNext(ApiResult result) {
                onDeleteSuccess(result);
              }

              private void onDeleteSuccess(ApiResult result) {
                // The row is found by id: a refresh since the long press replaces the comment
                // objects, and the comment may no longer be in the list at all.
                for (int i = 0; i < adapter.getData().size(); i++) {
                  if (selectedComment.getId().equals(adapter.getData().get(i).getId())) {
                    // Only the first match is removed. With row ids [7, 9, 9] and a selected id of
                    // 9, index 1 goes and index 2 stays.
                    adapter.remove(i);
                    break;
                  }
                }
              }

              @Override
              public void onError(Throwable t, int code) {
                super.onError(t, code);
                // Same unbound-view guard and code-0 toast rule as the fetch error path.
                if (refreshLayout == null) return;
                refreshLayout.setRefreshing(false);
                if (code == 0) {
                  ToastUtils2.make()
                          .setText("操作失败, 请稍后重试")
                          .show();
                }
              }
            });
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // deleteDialog is still null here if no long press ever qualified.
    DialogUtils.dismiss(deleteDialog);
  }
}
