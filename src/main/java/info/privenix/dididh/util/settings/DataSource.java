/*
 * Keeps the chosen content source as an integer in the default preferences. From it, the class
 * derives a source type and a display name taken from the app's string resources.
 */
package info.privenix.dididh.util.settings;

import android.support.annotation.IntRange;

import info.privenix.dididh.R;
import info.privenix.dididh.util.ImageLoader;
import info.privenix.dididh.util.Preferences;

public class DataSource {

    /**
     * Public and mutable. Changing it affects getDataSource only while no source is stored.
     */
    public static int defaultSource = 2;

    public static void setDataSource(@IntRange(from = 0, to = 2) int source) {
        Preferences.getDefault().put("data-source", source);
    }

    /**
     * A plain substring test on the API string; a null api throws NullPointerException.
     */
    public static boolean isDilidili(String api) {
        return api.contains("dilidili");
    }

    public static int getDataSource() {
        return Preferences.getDefault().get("data-source", defaultSource);
    }

    /**
     * The kind of home page the stored source gives: 0 the app's API (source 3), 1 a mobile web
     * page (sources 0 and 1), 2 any other.
     */
    public static int getSourceType() {
        switch (getDataSource()) {
            case 3:
                return 0;
            case 0:
            case 1:
                return 1;
            default:
                return 2;
        }
    }

    public static String getDataSourceName() {
        String name = ImageLoader.getContext().getResources().getString(R.string.app_name);
        try {
            // An index past the end of the dataSource array is caught, and the app name set just
            // above is returned instead.
            name = ImageLoader.getContext().getResources().getStringArray(R.array.dataSource)[getDataSource()];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return name;
    }
}
