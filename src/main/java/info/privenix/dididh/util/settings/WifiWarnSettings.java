/*
 * Stores a single WIFI_WARN flag in the default preferences; it reads true until it is set
 * otherwise.
 */
package info.privenix.dididh.util.settings;

import info.privenix.dididh.util.Preferences;

public class WifiWarnSettings {
    public static void setWifiWarn(boolean wifiWarn) {
        Preferences.getDefault().put("WIFI_WARN", wifiWarn);
    }

    public static boolean isWifiWarn() {
        return Preferences.getDefault().get("WIFI_WARN", true);
    }
}
