/*
 * Boolean switches for comment-related UI, kept in the default preference store. Each setter
 * writes the key that its getter reads.
 */
package info.privenix.dididh.util.settings;

import info.privenix.dididh.util.Preferences;

public class CommentSettings {

    public static void setSnackbarFix(boolean fixed) {
        Preferences.getDefault().put("SNACKBAR_FIX", fixed);
    }

    public static boolean isSnackbarFix() {
        // Off by default.
        return Preferences.getDefault().get("SNACKBAR_FIX", false);
    }

    public static void setShowNewComment(boolean value){
        Preferences.getDefault().put("SHOW_NEW_COMMENT", value);
    }

    public static boolean isShowNewComment() {
        // Both this switch and SHOW_COMMENT read true until their setters store false.
        return Preferences.getDefault().get("SHOW_NEW_COMMENT", true);
    }

    public static void setShowComment(boolean showComment){
        Preferences.getDefault().put("SHOW_COMMENT", showComment);
    }

    public static boolean isShowComment() {
        return Preferences.getDefault().get("SHOW_COMMENT", true);
    }
}
