// Stand-in for MVPArms (com.jess.arms, not served here): a Lifecycleable with RxLifecycle's
// activity events (BaseActivity).
package com.jess.arms.integration.lifecycle;

import com.trello.rxlifecycle2.android.ActivityEvent;

public interface ActivityLifecycleable extends Lifecycleable<ActivityEvent> {
}
