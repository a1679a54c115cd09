/*
 * Gesture handling on the video surface. A GestureDetector feeds two callbacks: a horizontal
 * scroll enters seeking mode and updates seekPosition and a centred hint on every move, and a
 * double tap clicks the player's start button. onTouch runs every event through the detector and,
 * on release, performs the seek only if the gesture was seeking. Touches that are not part of a
 * seek are not consumed, so the surface's own tap handling still runs. setGestureEnabled(false),
 * onFullscreenStart() and reset() all drop a seek in progress without seeking.
 */
package info.privenix.dididh.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Locale;

import info.privenix.dididh.mvp.ui.view.DiVideoPlayer;

/**
 * Gestures on the player's video surface: a horizontal swipe seeks (the target time shows in a
 * hint while swiping, the seek happens on release) and a double tap plays or pauses. A single tap
 * still toggles the player's controls.
 */
public class GestureHelper {
    private final Activity activity;
    private final DiVideoPlayer player;
    private final GestureDetector detector;
    private TextView seekHint;
    /**
     * When false, both the swipe and the double tap are ignored; doubleTapEnabled can switch off
     * the double tap alone.
     */
    private boolean gestureEnabled = true;
    private boolean doubleTapEnabled = true;
    /**
     * True from the first horizontal scroll of a gesture until it ends; while true, vertical
     * movement no longer cancels the seek.
     */
    private boolean seeking = false;
    /**
     * Target position in milliseconds, recomputed on every move and used on ACTION_UP.
     */
    private long seekPosition;

    public GestureHelper(Activity activity, DiVideoPlayer player) {
        this.activity = activity;
        this.player = player;
        this.detector = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (!gestureEnabled || !doubleTapEnabled) {
                    return false;
                }
                // Clicking the start button reuses the player's own play and pause toggle.
                player.findViewById(com.shuyu.gsyvideoplayer.R.id.start).performClick();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent down, MotionEvent move, float distanceX, float distanceY) {
                if (!gestureEnabled || down == null) {
                    return false;
                }
                // dx is measured from the down point, not from the last move, so the offset covers
                // the whole swipe.
                float dx = move.getX() - down.getX();
                // The gesture becomes a seek only if its first decisive move is more sideways than
                // vertical; after that, every move seeks.
                if (!seeking && Math.abs(dx) <= Math.abs(move.getY() - down.getY())) {
                    return false;
                }
                seeking = true;
                onSeekMove(dx);
                return true;
            }
        });
        View surface = player.findViewById(com.shuyu.gsyvideoplayer.R.id.surface_container);
        surface.setOnTouchListener(this::onTouch);
    }

    private boolean onTouch(View v, MotionEvent event) {
        // The detector must see every event, including up and cancel, to track taps and scrolls.
        boolean handled = detector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            boolean wasSeeking = seeking;
            // A cancelled gesture clears the hint without seeking.
            if (wasSeeking && action == MotionEvent.ACTION_UP) {
                player.seekTo(seekPosition);
            }
            seeking = false;
            hideSeekHint();
            // Consumed only when the gesture was a seek, so a plain tap reaches the surface's own
            // handling.
            return wasSeeking;
        }
        return handled || seeking;
    }

    /**
     * A swipe across the whole player moves by 100 seconds, within the video's length.
     */
    private void onSeekMove(float dx) {
        long duration = player.getDuration();
        // A video of unknown or zero length is not seeked.
        if (duration <= 0) {
            return;
        }
        // For example, on a 1080 px wide player a 540 px swipe gives 50000 ms, that is 50 seconds
        // forward.
        long offset = (long) (dx / player.getWidth() * 100000);
        // Clamped to the range 0 to the duration, so swiping past either end stops at it.
        seekPosition = Math.max(0, Math.min(duration, player.getCurrentPositionWhenPlaying() + offset));
        // The hint view is created on the first seek and reused afterwards.
        if (seekHint == null) {
            seekHint = new TextView(activity);
            seekHint.setTextColor(Color.WHITE);
            seekHint.setBackgroundColor(0x99000000);
            int padding = DensityUtil.dp2px(8);
            seekHint.setPadding(padding, padding, padding, padding);
            player.addView(seekHint, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        seekHint.setText(formatTime(seekPosition) + " / " + formatTime(duration));
        seekHint.setVisibility(View.VISIBLE);
    }

    private static String formatTime(long millis) {
        long seconds = millis / 1000;
        if (seconds >= 3600) {
            // For example, 3725000 ms gives 1:02:05, and 65000 ms gives 01:05 in the shorter form.
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public void hideSeekHint() {
        if (seekHint != null) {
            seekHint.setVisibility(View.GONE);
        }
    }

    public void setGestureEnabled(boolean enabled) {
        this.gestureEnabled = enabled;
        if (!enabled) {
            reset();
        }
    }

    public void setDoubleTapEnabled(boolean enabled) {
        this.doubleTapEnabled = enabled;
    }

    /**
     * The touches go on in the full-screen copy of the player, which has its own helper; a swipe
     * begun here ends here without seeking.
     */
    public void onFullscreenStart() {
        reset();
    }

    /**
     * Drops a swipe in progress without seeking, and hides the hint.
     */
    public void reset() {
        seeking = false;
        hideSeekHint();
    }
}
