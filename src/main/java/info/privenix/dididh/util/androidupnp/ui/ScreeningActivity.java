/*
 * Binds to ClingUpnpService, lists the devices in its registry and, on a tap, sends the video to
 * the chosen device. It subscribes to the device's AVTransport events, sets the transport URI with
 * DIDL-Lite metadata, then plays once the URI is accepted. The buttons and the seek bar drive the
 * same service held in avTransportService, which is null until a device is picked, so each control
 * checks it first. While the device reports PLAYING, a handler task polls the position every
 * second. Cling callbacks are moved to the main thread before they touch views.
 */
package info.privenix.dididh.util.androidupnp.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.ArmsUtils;

import info.privenix.dididh.R;
import info.privenix.dididh.util.androidupnp.UpnpSettings;
import info.privenix.dididh.util.androidupnp.service.ClingUpnpService;
import info.privenix.dididh.util.androidupnp.service.transport.AvTransportCallback;

import java.util.Locale;
import java.util.Map;

import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.gena.GENASubscription;
import org.fourthline.cling.model.message.UpnpResponse;
import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.model.types.UDAServiceType;
import org.fourthline.cling.support.avtransport.callback.GetPositionInfo;
import org.fourthline.cling.support.avtransport.callback.Pause;
import org.fourthline.cling.support.avtransport.callback.Play;
import org.fourthline.cling.support.avtransport.callback.Seek;
import org.fourthline.cling.support.avtransport.callback.SetAVTransportURI;
import org.fourthline.cling.support.avtransport.callback.Stop;
import org.fourthline.cling.support.model.PositionInfo;

/**
 * 投屏: 把 UpnpSettings.url 的视频发送到局域网内的 DLNA 设备播放, 并可控制播放/暂停/停止/进度
 */
public class ScreeningActivity extends BaseActivity {

    /**
     * The service type castTo looks for on a tapped device; a device without it cannot be cast to.
     */
    private static final UDAServiceType AV_TRANSPORT = new UDAServiceType("AVTransport");

    @BindView(R.id.toolbar)
    Toolbar mToolBar;
    @BindView(R.id.tv_url)
    TextView tv_url;
    @BindView(R.id.ll_devices)
    LinearLayout ll_devices;
    @BindView(R.id.tv_state)
    TextView tv_state;
    @BindView(R.id.tv_position)
    TextView tv_position;
    @BindView(R.id.sb_progress)
    SeekBar sb_progress;
    @BindView(R.id.tv_duration)
    TextView tv_duration;

    String url;
    /**
     * 视频时长(毫秒), 由播放器传入
     */
    long duration;
    ClingUpnpService upnpService;
    /**
     * 当前设备的 AVTransport 服务, 选择设备前为空
     */
    Service avTransportService;
    AvTransportCallback transportCallback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A single shared Runnable, so one removeCallbacks cancels every pending post of the polling
     * task.
     */
    private final Runnable positionTask = this::queryPosition;

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // A binder of another type cannot give the service, so the state text reports the
            // failure and no device list is built.
            if (!(service instanceof ClingUpnpService.ClingBinder)) {
                tv_state.setText("投屏服务启动失败!");
                return;
            }
            upnpService = ((ClingUpnpService.ClingBinder) service).getService();
            // The device list is built here only, from whatever the registry holds when the
            // binding completes.
            showDevices();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // After this, the controls stop at checkDevice until the service connects again.
            upnpService = null;
        }
    };

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {

    }

    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_screening;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        setSupportActionBar(mToolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolBar.setNavigationOnClickListener(v -> finish());

        url = UpnpSettings.url;
        // The extra is read as an int of milliseconds and is 0 when absent, which turns off
        // seeking and the duration fallback.
        duration = getIntent().getIntExtra("duration", 0);
        tv_url.setText(url);
        // Shown before any device reports its own length; 90000 ms is shown as 0:01:30.
        tv_duration.setText(formatTime(duration / 1000));
        sb_progress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Only releasing the thumb seeks, so a drag sends a single Seek action rather than
                // one per progress step.
                seek(seekBar.getProgress());
            }
        });

        // BIND_AUTO_CREATE starts the service if needed; the device list appears in
        // onServiceConnected, not here.
        bindService(new Intent(this, ClingUpnpService.class), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * 列出已发现的设备, 点击设备即投屏到该设备
     */
    private void showDevices() {
        // Clears earlier rows so that a repeated call does not list devices twice.
        ll_devices.removeAllViews();
        for (Device device : upnpService.getRegistry().getDevices()) {
            TextView item = new TextView(this);
            item.setText(device.getDisplayString());
            item.setTextSize(16);
            // 12 dp converted to pixels; at a density of 2.0 this is 24 px.
            int padding = (int) (12 * getResources().getDisplayMetrics().density);
            item.setPadding(0, padding, 0, padding);
            item.setOnClickListener(v -> castTo(device));
            ll_devices.addView(item);
        }
        tv_state.setText(ll_devices.getChildCount() == 0 ? "没有发现可投屏的设备" : "请选择设备");
    }

    private void castTo(Device device) {
        Service service = device.findService(AV_TRANSPORT);
        if (service == null) {
            showMessage("该设备不支持投屏!");
            return;
        }
        if (TextUtils.isEmpty(url)) {
            showMessage("没有可投屏的视频!");
            return;
        }
        // Ends the previous device's event subscription first, so its state events stop updating
        // this screen after a switch.
        endSubscription();
        avTransportService = service;
        tv_state.setText("正在连接 " + device.getDisplayString());
        transportCallback = new AvTransportCallback(service, this) {
            @Override
            protected void eventReceived(GENASubscription subscription) {
                Map<String, String> values = subscription.getCurrentValues();
                if (values != null && values.get("TransportState") != null) {
                    // Events arrive off the main thread, so the view update is posted to it; only
                    // TransportState is read from the values.
                    runOnUiThread(() -> showTransportState(values.get("TransportState")));
                }
            }
        };
        // The subscription starts before the URI is set, so state changes caused by the URI and
        // play steps can be reported.
        upnpService.getControlPoint().execute(transportCallback);
        upnpService.getControlPoint().execute(new SetAVTransportURI(service, url, createMetadata()) {
            @Override
            public void success(ActionInvocation invocation) {
                // Play is sent only after the URI is accepted; on a failure the device's message
                // is shown instead.
                play();
            }

            @Override
            public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                showFailure("投屏失败: " + defaultMsg);
            }
        });
    }

    /**
     * DIDL-Lite 描述, 带上视频时长
     */
    private String createMetadata() {
        // The url is HTML-encoded so that characters such as & in a query keep the XML well
        // formed; the duration uses the same H:MM:SS form as the screen.
        return "<DIDL-Lite xmlns=\"urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/\""
                + " xmlns:dc=\"http://purl.org/dc/elements/1.1/\""
                + " xmlns:upnp=\"urn:schemas-upnp-org:metadata-1-0/upnp/\">"
                + "<item id=\"1\" parentID=\"0\" restricted=\"1\">"
                + "<dc:title>" + getString(R.string.app_name) + "</dc:title>"
                + "<upnp:class>object.item.videoItem</upnp:class>"
                + "<res protocolInfo=\"http-get:*:video/*:*\" duration=\"" + formatTime(duration / 1000) + "\">"
                + TextUtils.htmlEncode(url) + "</res>"
                + "</item></DIDL-Lite>";
    }

    private void showTransportState(String state) {
        switch (state) {
            case "PLAYING":
                tv_state.setText("正在播放");
                // Removing before posting keeps a single polling loop even when PLAYING is
                // reported several times.
                handler.removeCallbacks(positionTask);
                handler.post(positionTask);
                break;
            case "PAUSED_PLAYBACK":
                tv_state.setText("已暂停");
                handler.removeCallbacks(positionTask);
                break;
            case "STOPPED":
                tv_state.setText("已停止");
                handler.removeCallbacks(positionTask);
                break;
            default:
                // Any other state name is shown as received.
                tv_state.setText(state);
                break;
        }
    }

    private void showFailure(String message) {
        // Cling action failures come back off the main thread, so the text is set through
        // runOnUiThread.
        runOnUiThread(() -> tv_state.setText(message));
    }

    @OnClick(R.id.tv_play)
    void play() {
        // Also called from castTo's URI success callback, once avTransportService is set.
        if (!checkDevice()) return;
        upnpService.getControlPoint().execute(new Play(avTransportService) {
            @Override
            public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                showFailure("播放失败: " + defaultMsg);
            }
        });
    }

    @OnClick(R.id.tv_pause)
    void pause() {
        if (!checkDevice()) return;
        upnpService.getControlPoint().execute(new Pause(avTransportService) {
            @Override
            public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                showFailure("暂停失败: " + defaultMsg);
            }
        });
    }

    @OnClick(R.id.tv_stop)
    void stop() {
        if (!checkDevice()) return;
        upnpService.getControlPoint().execute(new Stop(avTransportService) {
            @Override
            public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                showFailure("停止失败: " + defaultMsg);
            }
        });
    }

    /**
     * 跳到进度条的位置 (0 - 100)
     */
    private void seek(int progress) {
        if (!checkDevice() || duration <= 0) return;
        // The duration is cut to whole seconds before scaling: 90000 ms at progress 50 gives 90 *
        // 50 / 100 = 45, sent as 0:00:45. Multiplying before dividing by 100 keeps the precision.
        long target = duration / 1000 * progress / 100;
        upnpService.getControlPoint().execute(new Seek(avTransportService, formatTime(target)) {
            @Override
            public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                showFailure("跳转失败: " + defaultMsg);
            }
        });
    }

    /**
     * 播放中每秒查询一次播放进度
     */
    private void queryPosition() {
        // Returning here without reposting ends the polling loop while no device is set.
        if (upnpService == null || avTransportService == null) return;
        upnpService.getControlPoint().execute(new GetPositionInfo(avTransportService) {
            @Override
            public void received(ActionInvocation invocation, PositionInfo positionInfo) {
                runOnUiThread(() -> showPosition(positionInfo));
            }

            @Override
            public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
            }
        });
        // Reposts itself whatever the query's outcome, so polling continues through failed queries
        // until showTransportState or onDestroy removes it.
        handler.postDelayed(positionTask, 1000);
    }

    private void showPosition(PositionInfo positionInfo) {
        long total = positionInfo.getTrackDurationSeconds();
        long elapsed = positionInfo.getTrackElapsedSeconds();
        // Falls back to the intent's duration when the device reports no length.
        if (total <= 0) total = duration / 1000;
        tv_position.setText(formatTime(elapsed));
        tv_duration.setText(formatTime(total));
        if (total > 0) {
            // A percentage of the length: 30 s of 120 s sets the bar to 25; with no known length
            // the bar is left as it is.
            sb_progress.setProgress((int) (elapsed * 100 / total));
        }
    }

    private boolean checkDevice() {
        if (upnpService == null || avTransportService == null) {
            showMessage("请先选择设备!");
            return false;
        }
        return true;
    }

    private void endSubscription() {
        if (transportCallback != null) {
            // Clearing the field means that a later call from castTo or onDestroy does not end the
            // same subscription again.
            transportCallback.end();
            transportCallback = null;
        }
    }

    /**
     * 秒数转为 H:MM:SS
     */
    private static String formatTime(long seconds) {
        // Hours are not wrapped: 3725 seconds gives 1:02:05, and 90000 gives 25:00:00.
        return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    public void showMessage(@NonNull String message) {
        ArmsUtils.snackbarText(message);
    }

    @Override
    protected void onDestroy() {
        // Stops polling and the subscription before unbinding, so no queued task or event reaches
        // the service or the views after teardown.
        handler.removeCallbacks(positionTask);
        endSubscription();
        unbindService(serviceConnection);
        super.onDestroy();
    }
}
