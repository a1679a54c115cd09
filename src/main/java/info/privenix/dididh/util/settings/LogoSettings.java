/*
 * Stores the selected logo as an integer in the default preferences; it reads 0 until something
 * has been set.
 */
package info.privenix.dididh.util.settings;

import info.privenix.dididh.util.Preferences;

public class LogoSettings {

    public static void setLogo(int logo) {
        Preferences.getDefault().put("logo", logo);
    }

    public static int getLogo() {
        return Preferences.getDefault().get("logo", 0);
    }
}
