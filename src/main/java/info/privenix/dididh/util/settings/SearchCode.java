/*
 * Stores two strings in the default preferences. Only the search code has a getter, and it returns
 * a fixed literal default until setSearchCode has run.
 */
package info.privenix.dididh.util.settings;

import info.privenix.dididh.util.Preferences;

public class SearchCode {
    public static void setZhikouling(String code) {
        Preferences.getDefault().put("zhikouling", code);
    }

    public static void setSearchCode(String searchCode) {
        Preferences.getDefault().put("searchCode", searchCode);
    }

    public static String getSearchCode() {
        return Preferences.getDefault().get("searchCode", "000000000");
    }
}
