package info.privenix.dididh.util;

import android.os.Build;

public class AgentUtils {

    /**
     * A mobile browser's User-Agent for this device, so that sites answer as they do to their
     * mobile pages.
     */
    public static String getUserAgent() {
        return "Mozilla/5.0 (Linux; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL
                + ") AppleWebKit/537.36 (KHTML, like Gecko) Chrome/74.0.3729.136 Mobile Safari/537.36";
    }
}
