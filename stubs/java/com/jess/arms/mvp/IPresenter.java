// Stand-in for MVPArms (com.jess.arms, not served here): a presenter, destroyed with its view.
package com.jess.arms.mvp;

public interface IPresenter {
    void onDestroy();
}
