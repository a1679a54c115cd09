/*
 * Holds back a fragment's data load until its view is created and it is visible to the user, then
 * calls the subclass's loadData. onActivityCreated and setUserVisibleHint each record one of these
 * two conditions and then call loadIfVisible, so whichever arrives second triggers the load.
 */
package info.privenix.dididh.mvp.ui.base;

import android.os.Bundle;

import com.jess.arms.base.BaseFragment;
import com.jess.arms.mvp.IPresenter;

public abstract class LazyFragment<P extends IPresenter> extends BaseFragment<P> {
    /**
     * Set after the first load; after that, only a forced call to loadIfNeeded runs loadData
     * again.
     */
    protected boolean isDataLoaded;
    protected boolean isVisibleToUser;
    protected boolean isViewCreated;
    /**
     * 执行数据加载
     */
    public abstract void loadData();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // If the visibility hint arrived before the view was created, this call is the one that
        // loads.
        isViewCreated = true;
        loadIfVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        loadIfVisible();
    }

    /**
     * 当fragment可见时加载数据,让子类不用重写setUserVisibleHint方法
     */
    public boolean loadIfVisible() {
        return loadIfNeeded(false);
    }

    /**
     * force reloads even after a successful load, yet still waits for both view and visibility;
     * the return value is true only when loadData ran.
     */
    public boolean loadIfNeeded(boolean force) {
        boolean loadDataSuccess;
        if (isVisibleToUser && isViewCreated && (!isDataLoaded || force)) {
            loadData();
            loadDataSuccess = true;
            isDataLoaded = true;
        } else {
            loadDataSuccess = false;
        }
        return loadDataSuccess;
    }
}
