// Stand-in for a UPnP media renderer on the LAN (a TV that Cling would discover): one device with
// an AVTransport service that answers SetAVTransportURI, Play, Pause, Stop, Seek and
// GetPositionInfo. It fetches and decodes nothing: it keeps the transport state and a playback clock
// (the track's length comes from the duration="H:MM:SS" of the URI's DIDL-Lite metadata, 0 when
// missing), stops at the end of the track, and sends the TransportState to the service's
// subscriptions on each change. Pause fails unless playing.
package org.fourthline.cling.support.avtransport;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.fourthline.cling.model.action.ActionExecutor;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.message.UpnpResponse;
import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.model.types.UDAServiceType;
import org.fourthline.cling.support.model.PositionInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AVTransportRenderer implements ActionExecutor {
    private static final Pattern DURATION = Pattern.compile("duration=\"(\\d+:\\d{2}:\\d{2})");

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable endOfTrack = this::endOfTrack;
    private Service service;
    private String transportState;
    /** The track's length in ms, 0 when not known. */
    private long duration;
    /** Position at startedAt, in ms of the track. */
    private long position;
    private long startedAt;

    /** The renderer device, with its AVTransport service. */
    public static Device createDevice() {
        AVTransportRenderer renderer = new AVTransportRenderer();
        renderer.service = new Service(new UDAServiceType("AVTransport"), renderer);
        renderer.setTransportState("NO_MEDIA_PRESENT");
        return new Device("MediaRenderer", renderer.service);
    }

    @Override
    public synchronized void execute(ActionInvocation invocation) {
        String action = invocation.getActionName();
        if (action.equals("SetAVTransportURI")) {
            handler.removeCallbacks(endOfTrack);
            Matcher matcher = DURATION.matcher(invocation.getInput("CurrentURIMetaData"));
            duration = matcher.find() ? PositionInfo.toSeconds(matcher.group(1)) * 1000 : 0;
            position = 0;
            setTransportState("STOPPED");
        } else if (action.equals("Play")) {
            if (!transportState.equals("PLAYING")) {
                startedAt = SystemClock.uptimeMillis();
                scheduleEndOfTrack();
                setTransportState("PLAYING");
            }
        } else if (action.equals("Pause")) {
            if (!transportState.equals("PLAYING")) {
                invocation.setFailure(new UpnpResponse("Transition not available"));
                return;
            }
            position = currentPosition();
            handler.removeCallbacks(endOfTrack);
            setTransportState("PAUSED_PLAYBACK");
        } else if (action.equals("Stop")) {
            handler.removeCallbacks(endOfTrack);
            position = 0;
            setTransportState("STOPPED");
        } else if (action.equals("Seek")) {
            position = PositionInfo.toSeconds(invocation.getInput("Target")) * 1000;
            startedAt = SystemClock.uptimeMillis();
            if (transportState.equals("PLAYING")) {
                scheduleEndOfTrack();
            }
        } else if (action.equals("GetPositionInfo")) {
            invocation.setOutput("TrackDuration", PositionInfo.toTime(duration / 1000));
            invocation.setOutput("RelTime", PositionInfo.toTime(currentPosition() / 1000));
        }
    }

    private long currentPosition() {
        if (!transportState.equals("PLAYING")) {
            return position;
        }
        long now = position + SystemClock.uptimeMillis() - startedAt;
        return duration > 0 ? Math.min(now, duration) : now;
    }

    private void scheduleEndOfTrack() {
        handler.removeCallbacks(endOfTrack);
        if (duration > 0) {
            handler.postDelayed(endOfTrack, duration - position);
        }
    }

    private synchronized void endOfTrack() {
        position = 0;
        setTransportState("STOPPED");
    }

    private void setTransportState(String state) {
        transportState = state;
        Map<String, String> values = new HashMap<>();
        values.put("TransportState", state);
        service.fireEvent(values);
    }
}
