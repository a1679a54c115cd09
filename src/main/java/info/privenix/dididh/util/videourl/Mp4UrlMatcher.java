/*
 * Default rules plus one fixed parser endpoint that counts as video though it has no media
 * extension.
 */
package info.privenix.dididh.util.videourl;

import info.privenix.dididh.util.StringUtils;

public class Mp4UrlMatcher implements UrlMatcher {
    @Override
    public boolean isVideoUrl(String url) {
        if (StringUtils.isEmpty(url)) {
            return false;
        } else if (url.endsWith(".mp4") || url.endsWith(".m3u8")) {
            // For example, x.php?f=a.mp4 returns false here and never reaches the substring branch
            // below.
            return !url.contains("?");
        } else if (url.contains("mp4") || url.contains("m3u8")) {
            return true;
        } else if (url.contains("http://tyjx2.kingsnug.cn/jx.php?")) {
            return true;
        }
        return false;
    }
}
