/*
 * Checks the rule set that UrlMatcher.matcherFor picks from a play-page URL. Three cases are
 * covered: an unknown site, nicotv and x4jdm. forSite builds each page URL as the site base plus
 * "/play/1-0-1.html".
 */
package info.privenix.dididh.util.videourl;

import org.junit.Test;

import info.privenix.dididh.mvp.model.remote.SiteUrls;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The matcher a play page's site chooses, applied to candidate video URLs. */
public class UrlMatcherTest {

    private static UrlMatcher forSite(String siteUrl) {
        return UrlMatcher.matcherFor(siteUrl + "/play/1-0-1.html");
    }

    @Test
    public void defaultRules() {
        UrlMatcher m = forSite("http://other.example");
        assertFalse(m.isVideoUrl(""));
        assertTrue(m.isVideoUrl("http://v.example/a.m3u8"));
        // Under the defaults, an .mp4 name that appears only in the query is rejected, while a
        // path segment named mp4 is accepted even with a query.
        assertFalse(m.isVideoUrl("http://v.example/p?u=a.mp4"));
        assertTrue(m.isVideoUrl("http://v.example/mp4/a?t=1"));
        // This resolver URL is rejected by the default rules but accepted by nicotv's.
        assertFalse(m.isVideoUrl("http://tyjx2.kingsnug.cn/jx.php?url=abc"));
    }

    @Test
    public void nicotvAlsoTakesItsResolver() {
        UrlMatcher m = forSite(SiteUrls.nicotvUrl);
        assertTrue(m.isVideoUrl("http://tyjx2.kingsnug.cn/jx.php?url=abc"));
        // nicotv keeps the default rejection of an .mp4 name that appears only in the query.
        assertFalse(m.isVideoUrl("http://v.example/p?u=a.mp4"));
        assertFalse(m.isVideoUrl("http://v.example/page.html"));
    }

    @Test
    public void x4jdmTakesQueriesAndKnownHosts() {
        UrlMatcher m = forSite(SiteUrls.x4jdmUrl);
        assertTrue(m.isVideoUrl("http://v.example/p?u=a.mp4"));
        assertTrue(m.isVideoUrl("http://v.example/mp4/a?t=1"));
        // x4jdm accepts an .mp4 file name in the query. A bare mp4 value, or app.1yy0.com named
        // only inside a parameter, is not enough.
        assertFalse(m.isVideoUrl("http://v.example/p?v=mp4&id=http://app.1yy0.com/1"));
        assertTrue(m.isVideoUrl("http://app.1yy0.com/parse/vod_upload.php?v=1"));
        assertTrue(m.isVideoUrl("https://quan.qq.com/video/1"));
        assertTrue(m.isVideoUrl("http://play.g3proxy.lecloud.com/vod/1"));
        assertFalse(m.isVideoUrl("http://v.example/page.html"));
    }
}
