/*
 * Subclass of SplashActivity whose only override, initData, passes straight through to the parent.
 */
package info.privenix.dididh.ati;

import android.os.Bundle;
import android.support.annotation.Nullable;

import info.privenix.dididh.mvp.ui.activity.SplashActivity;

public class sp1 extends SplashActivity{
    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }
}
