package info.privenix.dididh.mvp.ui.activity.web;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import info.privenix.dididh.R;
import info.privenix.dididh.Stage;
import info.privenix.dididh.mvp.model.entity.PlayDetail;
import info.privenix.dididh.mvp.model.remote.SiteUrls;
import info.privenix.dididh.mvp.ui.activity.NativePlayerActivity;
import info.privenix.dididh.util.ImageLoader;
import info.privenix.dididh.util.JsInterface;
import info.privenix.dididh.util.settings.PlayerSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The web player as IntentHelper.openWebPage starts it. */
@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {

    @BeforeClass
    public static void serve() throws Exception {
        Stage.serve();
    }

    /** Loads the page with its Referer; the video URL the page's script hands over plays natively. */
    @Test
    public void loadsPageAndPlaysTheVideoTheBridgeFinds() throws Exception {
        String link = SiteUrls.leoUrl + "/play/2-0-1.html";
        PlayDetail detail = new PlayDetail();
        detail.setTitle("樱花坂的夏天");
        detail.setLink(link);
        detail.setPlayLink(link);
        String line2 = SiteUrls.leoUrl + "/play/2-1-1.html";
        detail.setLines(java.util.Arrays.asList(link, line2));
        PlayerSettings.setPlayDefault(2);
        PlayerActivity screen = Robolectric.buildActivity(PlayerActivity.class,
                new Intent(ImageLoader.getContext(), PlayerActivity.class).putExtra("playDetail", detail)).setup().get();
        WebView web = screen.findViewById(R.id.webview);
        assertEquals(link, shadowOf(web).getLastLoadedUrl());
        assertEquals(link, shadowOf(web).getLastAdditionalHttpHeaders().get("Referer"));

        org.simple.eventbus.EventBus.getDefault().post(1, "SWITCH_PLAY_LINE_BY_POPUP"); // the menu's second line
        Stage.idleUntil(() -> line2.equals(shadowOf(web).getLastLoadedUrl()));
        assertEquals(line2, shadowOf(web).getLastLoadedUrl());

        String video = Stage.server.getBaseUrl() + "/media/2-0-1.mp4";
        ((JsInterface) shadowOf(web).getJavascriptInterface("didi_control")).catchVideo(video);
        assertTrue(Stage.idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null));
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(NativePlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(video, play.getStringExtra("url"));
        assertEquals("樱花坂的夏天", play.getStringExtra("title"));
    }
}
