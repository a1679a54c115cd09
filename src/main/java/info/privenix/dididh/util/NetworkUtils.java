/*
 * Answers two connectivity questions from the system's active network, reached through the context
 * that ImageLoader holds; neither method caches its answer.
 */
package info.privenix.dididh.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    public static boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) ImageLoader.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when there is no active network, which both methods turn into false before reading
        // it.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isWifi() {
        ConnectivityManager manager = (ConnectivityManager) ImageLoader.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A connected non-Wi-Fi network gives false here but true from isConnected.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
