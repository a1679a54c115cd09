/*
 * Sets CollectionActivity's package-visible adapter and loadingDialog fields. initData reads
 * adapter and the loading callbacks read loadingDialog, so both must be set before those run.
 */
package info.privenix.dididh.mvp.ui.activity;

import info.privenix.dididh.mvp.ui.adapter.CollectionAdapter;
import info.privenix.dididh.mvp.ui.view.LoadingDialog;

/**
 * 用来管理 {@link CollectionActivity} 的适配器和加载框的注入器
 */
public final class CollectionActivityInjector {

    public static void injectAdapter(CollectionActivity activity, CollectionAdapter adapter) {
        activity.adapter = adapter;
    }

    public static void injectDialog(CollectionActivity activity, LoadingDialog loadingDialog) {
        activity.loadingDialog = loadingDialog;
    }

}
