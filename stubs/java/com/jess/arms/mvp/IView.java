// Stand-in for MVPArms (com.jess.arms, not served here): the view side of a contract, called by
// the presenters. Loading and closing do nothing unless the view overrides them.
package com.jess.arms.mvp;

import android.content.Intent;
import android.support.annotation.NonNull;

public interface IView {
    default void showLoading() {
    }

    default void hideLoading() {
    }

    void showMessage(@NonNull String message);

    void launchActivity(@NonNull Intent intent);

    default void killMyself() {
    }
}
