// Stand-in for GSYVideoPlayer's exo2 bridge tv.danmaku.ijk.media.exo2.ExoSourceManager: gives the
// MediaSource of a URL, built by the interceptor the app registers.
package tv.danmaku.ijk.media.exo2;

import com.google.android.exoplayer2.source.MediaSource;

import java.io.File;

public class ExoSourceManager {
    private static ExoMediaSourceInterceptListener sExoMediaSourceInterceptListener;

    public static void setExoMediaSourceInterceptListener(ExoMediaSourceInterceptListener listener) {
        sExoMediaSourceInterceptListener = listener;
    }

    /** The registered interceptor's source for dataSource. */
    public static MediaSource getMediaSource(String dataSource, boolean preview, boolean cacheEnable,
                                             boolean isLooping, File cacheDir) {
        return sExoMediaSourceInterceptListener.getMediaSource(dataSource, preview, cacheEnable,
                isLooping, cacheDir);
    }
}
