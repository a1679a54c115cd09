/*
 * Checks which media source ExoSourceManager.getMediaSource returns for a URL, under the
 * application Robolectric creates for the test. The helper referer reads the Referer request
 * header out of the source by reflection. It walks from the source's dataSourceFactory field
 * through getDefaultRequestProperties to their private properties map, so it depends on those
 * internal field and method names.
 */
package info.privenix.dididh.app;

import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Map;

import tv.danmaku.ijk.media.exo2.ExoSourceManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The media source AppDelegate's interceptor (registered when the application starts) gives a URL. */
@RunWith(RobolectricTestRunner.class)
public class AppDelegateTest {

    private static MediaSource source(String url) {
        return ExoSourceManager.getMediaSource(url, false, false, false, null);
    }

    /** The headers the source's data source factory adds to its requests. */
    @SuppressWarnings("unchecked")
    private static String referer(MediaSource source) throws Exception {
        Object factory = field(source, "dataSourceFactory");
        Object properties = factory.getClass().getDeclaredMethod("getDefaultRequestProperties").invoke(factory);
        return ((Map<String, String>) field(properties, "properties")).get("Referer");
    }

    /**
     * getDeclaredField looks only at the owner's own class, not its superclasses, so the field
     * must be declared there.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    @Test
    public void hlsForM3u8AndTheTwoNamedHosts() {
        // An .m3u8 path and the two named hosts are given HLS even where the path has no .m3u8
        // ending; a plain .mp4 falls back to the extractor source.
        assertTrue(source("http://v.example/a/index.m3u8") instanceof HlsMediaSource);
        assertTrue(source("http://app.1yy0.com/parse/vod_upload.php?id=1") instanceof HlsMediaSource);
        assertTrue(source("http://play.g3proxy.lecloud.com/vod/v2/1") instanceof HlsMediaSource);
        assertTrue(source("http://v.example/a.mp4") instanceof ExtractorMediaSource);
    }

    @Test
    public void refererOnlyForM1Hls() throws Exception {
        // Example: for m3u8.php?url=abc&t=1 on the m1 host, the Referer becomes that host plus
        // "//play.php?url=abc". The url parameter is kept and t is dropped. The same query on
        // another host gets no Referer at all.
        assertEquals("http://m1.1yy0.com//play.php?url=abc",
                referer(source("http://m1.1yy0.com/m3u8.php?url=abc&t=1")));
        assertNull(referer(source("http://v.example/index.m3u8?url=abc&t=1")));
    }
}
