// Stand-in for Cling's org.fourthline.cling.support.model.PositionInfo: a track's duration and
// elapsed time, as H:MM:SS and in seconds.
package org.fourthline.cling.support.model;

import java.util.Locale;

public class PositionInfo {
    private final String trackDuration;
    private final String relTime;

    public PositionInfo(String trackDuration, String relTime) {
        this.trackDuration = trackDuration;
        this.relTime = relTime;
    }

    public long getTrackDurationSeconds() {
        return toSeconds(trackDuration);
    }

    public long getTrackElapsedSeconds() {
        return toSeconds(relTime);
    }

    /** Seconds of an H:MM:SS time. */
    public static long toSeconds(String time) {
        String[] parts = time.split(":");
        return Long.parseLong(parts[0]) * 3600 + Long.parseLong(parts[1]) * 60
                + (long) Double.parseDouble(parts[2]);
    }

    /** H:MM:SS of a number of seconds. */
    public static String toTime(long seconds) {
        return String.format(Locale.US, "%d:%02d:%02d",
                seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
