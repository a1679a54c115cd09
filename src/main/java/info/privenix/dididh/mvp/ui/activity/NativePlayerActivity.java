/*
 * Plays one video URL with the GSY player, taking the url and title from the launching Intent's
 * extras. Playback pauses in onPause, and every player is released in onDestroy. A method
 * subscribed to the REFRESH_PLAY_URL tag handles a new URL by starting this activity again if the
 * URL differs. onNewIntent points the player at the new URL and keeps the old title.
 */
package info.privenix.dididh.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.BindView;

import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;
import com.shuyu.gsyvideoplayer.video.NormalGSYVideoPlayer;

import info.privenix.dididh.R;
import info.privenix.dididh.util.IntentHelper;

import com.renvario.core.Logs;

import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class NativePlayerActivity extends BaseActivity {

    @BindView(R.id.video_player)
    NormalGSYVideoPlayer videoPlayer;

    String url;
    String title;

    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        IntentHelper.register(this);
        return R.layout.activity_native_player;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        url = getIntent().getStringExtra("url");
        title =  getIntent().getStringExtra("title");
        Logs.d( "playUrl:" + url);

        // false turns off caching while playing, and the title appears on the player's own title
        // view, which is made visible below.
        videoPlayer.setUp(url, false, title);
        videoPlayer.getTitleTextView().setVisibility(View.VISIBLE);
        videoPlayer.getBackButton().setVisibility(View.VISIBLE);
        videoPlayer.setIsTouchWiget(true);

        // The player's back button goes through onBackPressed so it gets the same exit without
        // animation.
        videoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        videoPlayer.startPlayLogic();
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoPlayer.onVideoPause();
    }

    @Override
    public void onBackPressed() {
        finish();
        // Called after finish, overridePendingTransition(0, 0) removes the exit animation.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases every player managed by GSYVideoManager, not just this one.
        com.shuyu.gsyvideoplayer.GSYVideoManager.releaseAllVideos();
    }

    @Subscriber(mode = ThreadMode.MAIN,tag = "REFRESH_PLAY_URL")
    public void refreshPlayUrl(String playUrl) {
        Logs.d( "refreshPlayUrl:" + playUrl);
        // A URL equal to the one already playing is ignored, so current playback is not restarted.
        if(!url.equals(playUrl)){
            // The new Intent carries only the url, and whether it reaches onNewIntent or creates a
            // new instance depends on the activity's launch mode.
            Intent intent = new Intent(this,NativePlayerActivity.class);
            intent.putExtra("url",playUrl);
            startActivity(intent);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        url = intent.getStringExtra("url");

        // title keeps its first-launch value because the refresh Intent has no title extra.
        videoPlayer.setUp(url, false, title);
        videoPlayer.startPlayLogic();
    }

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {

    }
}
