package info.privenix.dididh.util;

import android.net.Uri;

/**
 * Tells the requests of ad and tracking servers, which the web player blocks.
 */
public class AdFilter {
    private static final String[] AD_HOSTS = {
            "cnzz.com", "51.la", "51yes.com", "tanx.com", "mmstat.com", "alimama.com",
            "cpro.baidustatic.com", "pos.baidu.com", "hm.baidu.com", "googlesyndication.com",
            "doubleclick.net", "google-analytics.com", "gdt.qq.com", "adsame.com", "adnxs.com"
    };

    /**
     * True when the url's host is one of the ad hosts or a subdomain of one.
     */
    public static boolean isAd(String url) {
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        for (String adHost : AD_HOSTS) {
            if (host.equals(adHost) || host.endsWith("." + adHost)) {
                return true;
            }
        }
        return false;
    }
}
