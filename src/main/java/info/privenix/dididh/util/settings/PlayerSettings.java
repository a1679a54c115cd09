/*
 * Player options stored in the "player" preference store, where each setter writes the key that
 * its getter reads.
 */
package info.privenix.dididh.util.settings;

import info.privenix.dididh.util.Preferences;

public class PlayerSettings {

    /**
     * Looked up on each call rather than held in a field, so every accessor goes through the same
     * named store.
     */
    private static Preferences prefs() {
        return Preferences.getPreferences("player");
    }

    public static void setAutoPlay(boolean playNext) {
        prefs().put("AUTO_PLAY", playNext);
    }

    public static boolean isAutoPlay() {
        // Auto play, bottom progress and rotation all default to true; the default play screen is
        // 0.
        return prefs().get("AUTO_PLAY", true);
    }

    /**
     * 设置默认播放界面
     */
    public static void setPlayDefault(int playScreen) {
        prefs().put("PLAY_DEFAULT", playScreen);
    }

    public static int getPlayDefault() {
        return prefs().get("PLAY_DEFAULT", 0);
    }

    public static void setBottomProgress(boolean showBottom) {
        prefs().put("BOTTOM_PROGRESS", showBottom);
    }

    public static boolean isBottomProgress() {
        return prefs().get("BOTTOM_PROGRESS", true);
    }

    public static void setRotate(boolean rotate) {
        prefs().put("ROTATE", rotate);
    }

    public static boolean isRotate() {
        return prefs().get("ROTATE", true);
    }

}
