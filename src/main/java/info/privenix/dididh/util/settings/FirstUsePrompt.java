/*
 * Reports that the first-use prompt should show until dismissPrompt stores false under USE_PROMPT
 * in the "first_chache" store.
 */
package info.privenix.dididh.util.settings;

import info.privenix.dididh.util.Preferences;

public class FirstUsePrompt {

    public static void dismissPrompt() {
        Preferences.getPreferences("first_chache").put("USE_PROMPT", false);
    }

    public static boolean shouldShowPrompt() {
        return Preferences.getPreferences("first_chache").get("USE_PROMPT", true);
    }
}
