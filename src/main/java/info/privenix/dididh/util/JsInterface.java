package info.privenix.dididh.util;

import android.webkit.JavascriptInterface;

import time.settings.Logger;

/**
 * Methods exposed to page script; each forwards to the listener, so the listener must not be null.
 */
public class JsInterface {

    PlayerListener listener;

    public JsInterface(PlayerListener listener) {
        this.listener = listener;
    }

    /**
     * Called from the WebView's script thread, not the main thread, so listener work that touches
     * views must be posted.
     */
    @JavascriptInterface
    public void callFinish() {
        listener.onFinish();
    }

    @JavascriptInterface
    public void getHtml(String html) {
        Logger.log("html:" + html);
        listener.onHtml(html);
    }

    @JavascriptInterface
    public void catchVideo(String url) {
        Logger.log("catchVideo:" + url);
        listener.onVideo(url);
    }

    @JavascriptInterface
    public void catchIframe(String url) {
        Logger.log("catchIframe:" + url);
        listener.onIframe(url);
    }
}
