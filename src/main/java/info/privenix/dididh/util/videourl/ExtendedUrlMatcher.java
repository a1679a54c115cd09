/*
 * Video-URL rule chosen by UrlMatcher.matcherFor for one site: URLs ending in a media extension
 * count even with a query string, and a few fixed host prefixes count without any extension.
 */
package info.privenix.dididh.util.videourl;

import info.privenix.dididh.util.StringUtils;

public class ExtendedUrlMatcher implements UrlMatcher {
    @Override
    public boolean isVideoUrl(String url) {
        if (StringUtils.isEmpty(url)) {
            return false;
        } else if (url.endsWith(".mp4") || url.endsWith(".m3u8")) {
            return true;
        } else if (url.contains("mp4") || url.contains("m3u8")) {
            // A mere mp4 or m3u8 substring counts unless an &id= parameter naming that one host is
            // present.
            return !url.contains("&id=http://app.1yy0.com");
        } else if (url.contains("http://app.1yy0.com/parse/vod_upload.php")
                || url.startsWith("http://quan.qq.com/video")
                || url.startsWith("https://quan.qq.com/video")
                || url.startsWith("http://play.g3proxy.lecloud.com/vod")) {
            return true;
        }
        return false;
    }
}
