/*
 * Calls HeaderInterceptor.onHttpRequestBefore directly on built requests and checks the headers it
 * returns: User-Agent by URL, and a session header on registration.
 */
package info.privenix.dididh.app;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import info.privenix.dididh.mvp.model.remote.SiteUrls;
import info.privenix.dididh.util.AgentUtils;
import info.privenix.dididh.util.CryptoUtils;
import okhttp3.FormBody;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * No chain is passed (null), so only the request rewriting is exercised and no network is touched.
 */
@RunWith(RobolectricTestRunner.class)
public class HeaderInterceptorTest {

    private static Request send(Request request) {
        return new HeaderInterceptor().onHttpRequestBefore(null, request);
    }

    private static String userAgent(String url) {
        return send(new Request.Builder().url(url).build()).header("User-Agent");
    }

    @Test
    public void userAgentOutsideBaseUrlAndOnPlayPages() {
        // Outside the base URL and on its /play/ pages the agent from AgentUtils is set; other
        // base-URL pages get no User-Agent.
        assertEquals(AgentUtils.getUserAgent(), userAgent("http://site.example/video/1.html"));
        assertNull(userAgent(SiteUrls.baseUrl + "/list/1.html"));
        assertEquals(AgentUtils.getUserAgent(), userAgent(SiteUrls.baseUrl + "/play/1-0-1.html"));
    }

    @Test
    public void noUserAgentForTheShareHost() {
        assertNull(userAgent("http://share.xfapi.top:88/share/config"));
    }

    @Test
    public void registerWithInviteCodeCarriesSession() {
        // The invite code is numeric, so the interceptor adds a session header derived from the
        // clock and this code.
        FormBody body = new FormBody.Builder().add("email", "a@b.c").add("inviteCode", "200").build();
        long before = System.currentTimeMillis();
        Request sent = send(new Request.Builder().url(SiteUrls.apiUrl + "account/register").post(body).build());
        long after = System.currentTimeMillis();
        String session = sent.header("session");
        boolean matches = false;
        // The session is CryptoUtils.encrypt of the current milliseconds minus the invite code.
        // Example: at time 5000 with code 200 it is encrypt("4800"). The interceptor reads the
        // clock between before and after, so each millisecond in that window is tried.
        for (long t = before; t <= after && !matches; t++) {
            matches = CryptoUtils.encrypt(String.valueOf(t - 200)).equals(session);
        }
        assertTrue("session " + session, matches);
    }

    @Test
    public void registerWithANonNumericInviteCodeGoesOnWithoutSession() {
        FormBody body = new FormBody.Builder().add("email", "a@b.c").add("inviteCode", "abc").build();
        // A non-numeric code adds no session header, and the request still comes back instead of
        // failing.
        assertNull(send(new Request.Builder().url(SiteUrls.apiUrl + "account/register").post(body).build()).header("session"));
    }
}
