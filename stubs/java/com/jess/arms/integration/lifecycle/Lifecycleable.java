// Stand-in for MVPArms (com.jess.arms, not served here): an object whose lifecycle events go
// through an Rx subject, for RxLifecycleUtils.
package com.jess.arms.integration.lifecycle;

import android.support.annotation.NonNull;

import io.reactivex.subjects.Subject;

public interface Lifecycleable<E> {
    @NonNull
    Subject<E> provideLifecycleSubject();
}
