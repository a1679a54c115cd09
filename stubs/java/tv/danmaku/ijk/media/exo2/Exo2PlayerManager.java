// Stand-in for GSYVideoPlayer's exo2 bridge tv.danmaku.ijk.media.exo2.Exo2PlayerManager: the media
// player that GSYVideoPlayer drives. It decodes nothing: it asks ExoSourceManager for the URL's
// MediaSource (the app's interceptor), reports prepared (or an error when the interceptor throws) on
// the main thread, and then keeps a playback clock (position, speed, pause, seek) that ends in a
// completion after the medium's length.
package tv.danmaku.ijk.media.exo2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.shuyu.gsyvideoplayer.player.IPlayerManager;

import java.io.File;

public class Exo2PlayerManager implements IPlayerManager {
    /** Nothing is decoded, so every medium is taken to last one 24-minute episode. */
    private static final long DURATION = 24 * 60 * 1000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable completion = this::complete;
    private Listener listener;
    private boolean prepared;
    private boolean playing;
    /** Position at startedAt, in ms of the medium. */
    private long position;
    private long startedAt;
    private float speed = 1f;

    @Override
    public void initVideoPlayer(Context context, String url, boolean cache, File cachePath,
                                Listener listener) {
        this.listener = listener;
        try {
            ExoSourceManager.getMediaSource(url, false, cache, false, cachePath);
        } catch (RuntimeException e) {
            handler.post(() -> listener.onError(e));
            return;
        }
        handler.post(() -> {
            prepared = true;
            listener.onPrepared();
        });
    }

    @Override
    public void start() {
        if (!prepared || playing) {
            return;
        }
        startedAt = SystemClock.uptimeMillis();
        playing = true;
        scheduleCompletion();
    }

    @Override
    public void pause() {
        if (!playing) {
            return;
        }
        position = getCurrentPosition();
        playing = false;
        handler.removeCallbacks(completion);
    }

    @Override
    public void seekTo(long msec) {
        position = Math.max(0, Math.min(msec, DURATION));
        startedAt = SystemClock.uptimeMillis();
        if (playing) {
            scheduleCompletion();
        }
    }

    @Override
    public void setSpeed(float speed) {
        position = getCurrentPosition();
        startedAt = SystemClock.uptimeMillis();
        this.speed = speed;
        if (playing) {
            scheduleCompletion();
        }
    }

    @Override
    public long getCurrentPosition() {
        if (!playing) {
            return position;
        }
        long elapsed = (long) ((SystemClock.uptimeMillis() - startedAt) * speed);
        return Math.min(DURATION, position + elapsed);
    }

    @Override
    public long getDuration() {
        return prepared ? DURATION : 0;
    }

    @Override
    public void release() {
        handler.removeCallbacksAndMessages(null);
        playing = false;
        prepared = false;
    }

    private void scheduleCompletion() {
        handler.removeCallbacks(completion);
        handler.postDelayed(completion, (long) ((DURATION - position) / speed));
    }

    private void complete() {
        position = DURATION;
        playing = false;
        listener.onCompletion();
    }
}
