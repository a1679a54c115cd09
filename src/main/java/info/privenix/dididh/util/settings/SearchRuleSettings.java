/*
 * Stores search rules and filter words as JSON lists in the "search" preference store, which
 * SearchHistory also uses, and parses them back with Gson.
 */
package info.privenix.dididh.util.settings;

import info.privenix.dididh.mvp.model.entity.SearchRule;
import info.privenix.dididh.util.ImageLoader;
import info.privenix.dididh.util.Preferences;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public class SearchRuleSettings {

    /**
     * 设置搜索规则
     */
    public static void setSearchRules(List<SearchRule> list) {
        Preferences.getPreferences("search").put("search_rule", ImageLoader.getGson().toJson(list));
    }

    public static List<SearchRule> getSearchRules() {
        // With nothing stored, the default JSON gives one rule of type DILIDILI with an empty host
        // and api set to true.
        String str = Preferences.getPreferences("search").
                get("search_rule",
                        "[{ \"type\": \"DILIDILI\", \"name\": \"嘀哩\", \"host\": \"\", \"api\": true }]");
        // Stored JSON that does not parse throws Gson's JsonSyntaxException, and nothing here
        // catches it.
        return ImageLoader.getGson().fromJson(str,
                new TypeToken<List<SearchRule>>() {
                }.getType());
    }

    public static void setFilters(List<String> list) {
        Preferences.getPreferences("search").put("filters", ImageLoader.getGson().toJson(list));
    }

    public static List<String> getFilters() {
        // The "[]" default parses to an empty list, so when nothing is stored this returns an
        // empty list rather than null, unlike AnimeBanList.
        String str = Preferences.getPreferences("search").
                get("filters", "[]");
        return ImageLoader.getGson().fromJson(str,
                new TypeToken<List<String>>() {
                }.getType());
    }
}
