/*
 * Matches page URLs against fixed substrings. getIframeScript returns a javascript: snippet that
 * reports an iframe's src to the didi_control bridge, and isKnownSite decides whether showLoading
 * covers the page with the mask. The two methods accept different substring sets.
 */
package info.privenix.dididh.mvp.ui.activity.web;

import info.privenix.dididh.util.StringUtils;

public class SiteScripts {
    /**
     * Returns null for an empty URL or no match, which makes onProgressChanged inject the generic
     * video script and remove the mask. When no iframe is found, the scripts report an empty
     * string.
     */
    public static String getIframeScript(String url) {
        if (StringUtils.isEmpty(url)) return null;
        if (url.contains("imomoe") || url.contains("fcdm")) {
            return "javascript: didi_control.callFinish(); var iframeElements = document.getElementsByTagName('iframe'); if(iframeElements.length > 0) {    didi_control.catchIframe(iframeElements[0].src) }else {   didi_control.catchIframe('') }";
        }
        if(url.contains("bimibimi")){
            return "javascript: var iframeElements = document.getElementsByTagName('iframe'); if(iframeElements.length > 0) {    didi_control.catchIframe(iframeElements[2].src) }else {   didi_control.catchIframe('') }";
        }
        return null;
    }

    /**
     * Empty URLs are unknown, so no mask is shown for them.
     */
    public static boolean isKnownSite(String url) {
        if (StringUtils.isEmpty(url)) return false;
        return url.contains("imomoe")
                ||url.contains("bimibimi");
    }
}
