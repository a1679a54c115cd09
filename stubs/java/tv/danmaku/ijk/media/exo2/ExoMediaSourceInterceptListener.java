// Stand-in for GSYVideoPlayer's exo2 bridge tv.danmaku.ijk.media.exo2.ExoMediaSourceInterceptListener:
// lets the app build the MediaSource of each URL the player opens.
package tv.danmaku.ijk.media.exo2;

import com.google.android.exoplayer2.source.MediaSource;

import java.io.File;

public interface ExoMediaSourceInterceptListener {
    MediaSource getMediaSource(String dataSource, boolean preview, boolean cacheEnable,
                               boolean isLooping, File cacheDir);
}
