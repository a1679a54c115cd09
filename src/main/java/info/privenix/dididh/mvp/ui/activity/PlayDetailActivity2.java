/*
 * Shows loading on the player instead of in a dialog, so the player stays in its loading state
 * from the detail request through line parsing.
 */
package info.privenix.dididh.mvp.ui.activity;

import android.support.annotation.NonNull;

import com.jess.arms.di.component.AppComponent;

import info.privenix.dididh.di.component.PlayDetailComponentImpl;
import info.privenix.dididh.di.module.PlayDetailModule;

/**
 * 播放详情界面, 不用加载框: 加载详情时由播放器显示加载中
 */
public class PlayDetailActivity2 extends PlayDetailActivity {

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
        PlayDetailComponentImpl
                .builder()
                .playDetailModule(new PlayDetailModule(this))
                .appComponent(appComponent)
                .build()
                .inject(this);
    }

    @Override
    public void showLoading() {
        // Loading appears on the visible player, whether or not it is fullscreen.
        currentPlayer().showLoading();
    }

    /**
     * 详情加载完成后接着解析线路, 播放器仍显示加载中; 只有详情加载失败时才复位播放器
     */
    @Override
    public void hideLoading() {
        if (playDetail == null) {
            currentPlayer().resetPlayer();
        }
    }
}
