/*
 * Bridges page JavaScript to one PlayerListener. Each @JavascriptInterface method forwards its
 * argument to a listener method, most of them after logging it. WebView calls these methods on its
 * own background thread, not on the UI thread.
 */
package info.privenix.dididh.util;

import android.webkit.JavascriptInterface;

import com.renvario.core.Logs;

public class JsInterface {

    PlayerListener listener;

    public JsInterface(PlayerListener listener) {
        this.listener = listener;
    }

    @JavascriptInterface
    public void callFinish() {
        listener.hideLoadingView();
    }

    @JavascriptInterface
    public void getHtml(String html) {
        Logs.d("html:" + html);
        listener.onUrlChanged(html);
    }

    @JavascriptInterface
    public void catchVideo(String url) {
        Logs.d("catchVideo:" + url);
        listener.onPlayUrlReady(url);
    }

    @JavascriptInterface
    public void catchIframe(String url) {
        Logs.d("catchIframe:" + url);
        listener.onLineChanged(url);
    }
}
