/*
 * Holds one process-wide cookie store and installs it as the JVM's default cookie handler, so HTTP
 * clients that consult the default carry the session across requests; clear discards it.
 */
package info.privenix.dididh.util;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.UUID;

public class CookieHelper {
    private static final CookieManager cookieManager;
    public static final UUID APP_UUID;

    public CookieHelper() {
    }

    public static void install() {
        // Replaces the default only when it is not already this manager, so repeated calls do
        // nothing further.
        if (CookieHandler.getDefault() != cookieManager) {
            CookieHandler.setDefault(cookieManager);
        }

    }

    /**
     * Forgets every cookie, the server's session with them.
     */
    public static void clear() {
        cookieManager.getCookieStore().removeAll();
    }

    static {
        cookieManager = new CookieManager();
        // Cookies are accepted only when their domain matches the server that sent them.
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
        // Built from fixed bits, so the value is the same on every launch.
        APP_UUID = new UUID(-1301668207276963122L, -6645017420763422227L);
    }
}
