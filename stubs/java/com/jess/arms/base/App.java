// Stand-in for MVPArms (com.jess.arms, not served here): an application that holds the
// AppComponent (BaseApplication).
package com.jess.arms.base;

import android.support.annotation.NonNull;

import com.jess.arms.di.component.AppComponent;

public interface App {
    @NonNull
    AppComponent getAppComponent();
}
