package info.privenix.dididh.util;

import android.content.Intent;
import android.net.Uri;

/**
 * Opens web links in the phone's browser.
 */
public class BrowserLauncher {

    /**
     * True for web (http or https) links, the ones a browser opens.
     */
    public static boolean isSupported(String link) {
        return link != null && (link.startsWith("http://") || link.startsWith("https://"));
    }

    public static void open(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ImageLoader.getContext().startActivity(intent);
    }
}
