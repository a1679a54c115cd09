/*
 * Keeps search history as one string whose entries are joined by "@#@". Callers build that string
 * themselves and pass it to setHistory.
 */
package info.privenix.dididh.util.settings;

import info.privenix.dididh.util.Preferences;
import info.privenix.dididh.util.StringUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class SearchHistory {

    public static void setHistory(String str) {
        Preferences.getPreferences("search").put("HISTORY_NEW", str);
    }

    public static List<String> getHistory() {
        String str = Preferences.getPreferences("search").get("HISTORY_NEW");
        // A missing or empty value gives an immutable empty list. Otherwise the split keeps at
        // most 10 entries, with the tenth holding any remaining text, and keeps trailing empty
        // entries, so "a@#@" gives [a, ""].
        if (StringUtils.isEmpty(str)) {
            return Collections.emptyList();
        }
        // 按道理不超过10条
        return Arrays.asList(str.split("@#@", 10));
    }

    public static void clearHistory() {
        Preferences.getPreferences("search").remove("HISTORY_NEW");
    }
}
