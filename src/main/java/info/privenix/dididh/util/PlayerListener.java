package info.privenix.dididh.util;

/**
 * What the web player hears from the page script through {@link JsInterface}. The calls arrive on
 * the WebView's script thread.
 */
public interface PlayerListener {

    /**
     * The page has finished its work; the loading view can go.
     */
    void hideLoadingView();

    /**
     * What the page script sends through getHtml.
     */
    void onUrlChanged(String url);

    /**
     * The src of the page's video, a playable url.
     */
    void onPlayUrlReady(String url);

    /**
     * The src of the page's player iframe, empty when the page has none.
     */
    void onLineChanged(String line);
}
