/*
 * Decides whether a URL is a video stream; matcherFor picks the rules by the page's site prefix,
 * and the default method serves other sites.
 */
package info.privenix.dididh.util.videourl;

import info.privenix.dididh.mvp.model.remote.SiteUrls;
import info.privenix.dididh.util.StringUtils;

public interface UrlMatcher {
    default boolean isVideoUrl(String url) {
        if (StringUtils.isEmpty(url)) {
            return false;
        } else if (url.endsWith(".mp4") || url.endsWith(".m3u8")) {
            return !url.contains("?");
        } else if (url.contains("mp4") || url.contains("m3u8")) {
            return true;
        }
        return false;
    }

    /**
     * url must be non-null because startsWith is called on it; each call builds a new matcher.
     */
    static UrlMatcher matcherFor(String url) {
        if (url.startsWith(SiteUrls.x4jdmUrl)) {
            return new ExtendedUrlMatcher();
        } else if (url.startsWith(SiteUrls.nicotvUrl)) {
            return new Mp4UrlMatcher();
        } else {
            return new UrlMatcher() {
            };
        }
    }
}
