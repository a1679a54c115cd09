// Stand-in for MVPArms (com.jess.arms, not served here): a presenter over a model and a view. When
// the view is a LifecycleOwner (the support activities and fragments), the presenter observes its
// Lifecycle, so the presenters' @OnLifecycleEvent methods run on the view's events.
package com.jess.arms.mvp;

import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;

public class BasePresenter<M extends IModel, V extends IView> implements IPresenter, LifecycleObserver {
    protected M mModel;
    protected V mRootView;

    public BasePresenter(M model, V rootView) {
        this.mModel = model;
        this.mRootView = rootView;
        if (rootView instanceof LifecycleOwner) {
            ((LifecycleOwner) rootView).getLifecycle().addObserver(this);
        }
    }

    @Override
    public void onDestroy() {
        if (mRootView instanceof LifecycleOwner) {
            ((LifecycleOwner) mRootView).getLifecycle().removeObserver(this);
        }
        this.mModel = null;
        this.mRootView = null;
    }
}
