// Stand-in for MVPArms (com.jess.arms, not served here): a Lifecycleable with RxLifecycle's
// fragment events (BaseFragment).
package com.jess.arms.integration.lifecycle;

import com.trello.rxlifecycle2.android.FragmentEvent;

public interface FragmentLifecycleable extends Lifecycleable<FragmentEvent> {
}
