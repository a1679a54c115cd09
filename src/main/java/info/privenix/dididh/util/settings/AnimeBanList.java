/*
 * Saves a list of strings as JSON under the "ban" key of the "anime" preference store and reads it
 * back with Gson.
 */
package info.privenix.dididh.util.settings;

import info.privenix.dididh.util.ImageLoader;
import info.privenix.dididh.util.Preferences;
import info.privenix.dididh.util.StringUtils;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public class AnimeBanList {

    public static void setBanList(List<String> list) {
        Preferences.getPreferences("anime").put("ban", ImageLoader.getGson().toJson(list));
    }

    public static List<String> getBanList() {
        String str = Preferences.getPreferences("anime").get("ban");
        // Returns null, not an empty list, when nothing is stored, so callers must check for null.
        if (StringUtils.isEmpty(str)){
            return null;
        }
        return ImageLoader.getGson().fromJson(str,
                new TypeToken<List<String>>(){}.getType());
    }
}
