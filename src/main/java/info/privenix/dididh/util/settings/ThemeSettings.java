/*
 * Stores a theme index in the default preferences and maps it to a style resource, a display name
 * and a toolbar colour resource. All three switches use the same index order, so a new theme needs
 * a case in each. Any index outside 0 to 9 falls back to the index 0 entries.
 */
package info.privenix.dididh.util.settings;

import android.support.annotation.ColorRes;
import android.support.annotation.IntRange;

import info.privenix.dididh.R;
import info.privenix.dididh.util.Preferences;

public class ThemeSettings {

    /**
     * The range annotation is only checked by lint; the value is stored without validation.
     */
    public static void setTheme(@IntRange(from = 0, to = 9) int theme) {
        Preferences.getDefault().put("THEME", theme);
    }

    public static int getTheme() {
        return Preferences.getDefault().get("THEME", 0);
    }

    public static int getThemeStyle(){
        // Example: a stored 5 selects AppTheme_Orange here, the name in case 5 below, and
        // colorToolbar_orange in getToolbarColor.
        switch (getTheme()) {
            case 0: return R.style.AppTheme_Default;
            case 1: return R.style.AppTheme_Pink;
            case 2: return R.style.AppTheme_Green;
            case 3: return R.style.AppTheme_Red;
            case 4: return R.style.AppTheme_Cyan;
            case 5: return R.style.AppTheme_Orange;
            case 6: return R.style.AppTheme_Purple;
            case 7: return R.style.AppTheme_Brown;
            case 8: return R.style.AppTheme_Gray;
            case 9: return R.style.AppTheme_Black;
            default: return R.style.AppTheme_Default;
        }
    }

    public static String getThemeName(){
        switch (getTheme()) {
            case 0: return "默认蓝";
            case 1: return "哔哩粉";
            case 2: return "酷安绿";
            case 3: return "姨妈红";
            case 4: return "水鸭青";
            case 5: return "伊藤诚";
            case 6: return "基佬紫";
            case 7: return "古铜棕";
            case 8: return "低调灰";
            case 9: return "炫酷黑";
            default: return "默认蓝";
        }
    }

    /**
     * Returns a colour resource id, not a colour value, so it must be resolved through the
     * resources before use.
     */
    public static @ColorRes
    int getToolbarColor(){
        switch (getTheme()) {
            case 0: return R.color.colorToolbar;
            case 1: return R.color.colorToolbar_pink;
            case 2: return R.color.colorToolbar_green;
            case 3: return R.color.colorToolbar_red;
            case 4: return R.color.colorToolbar_cyan;
            case 5: return R.color.colorToolbar_orange;
            case 6: return R.color.colorToolbar_purple;
            case 7: return R.color.colorToolbar_brown;
            case 8: return R.color.colorToolbar_gray;
            case 9: return R.color.colorToolbar_black;
            default: return R.color.colorToolbar;
        }
    }
}
