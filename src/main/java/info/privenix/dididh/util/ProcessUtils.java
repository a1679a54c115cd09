package info.privenix.dididh.util;

import android.app.ActivityManager;
import android.content.Context;

public class ProcessUtils {

    /**
     * The name of the app's process with this pid, or null when no such process is running.
     */
    public static String getProcessName(int pid) {
        ActivityManager manager = (ActivityManager) ImageLoader.getContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.pid == pid) {
                return process.processName;
            }
        }
        return null;
    }
}
