/*
 * Wraps the WeChat open SDK behind a lazily created single instance. register must run before any
 * send, because it creates the api that every request uses. It also listens for the client's
 * refresh broadcast and registers the app id again when one arrives, and unregister undoes both.
 * The launch and share methods build a request, add the uid when a user is logged in, attach a
 * JPEG thumbnail to shares, and send the request.
 */
package info.privenix.dididh.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

import info.privenix.dididh.util.settings.UserManager;

public class WxApiHelper {

    private IWXAPI api;

    static WxApiHelper instance;

    public static WxApiHelper getInstance() {
        if (instance == null) {
            instance = new WxApiHelper();
        }
        return instance;
    }

    public void register(Context context) {
        api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
        // The receiver is registered on this context. unregister must receive the same context, or
        // unregisterReceiver throws IllegalArgumentException.
        context.registerReceiver(receiver, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            api.registerApp("YOUR_WECHAT_APP_ID");
        }
    };

    public void launchMiniProgram(String path) {
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINI_PROGRAM_ID";
        if (StringUtils.isNotEmpty(path)) {
            req.path = path;
            // Only paths containing mine get the uid, and only when a user is logged in:
            // pages/mine/index with uid 42 becomes pages/mine/index?uid=42. An empty path leaves
            // req.path unset.
            if (path.contains("mine") && UserManager.isLogin()) {
                req.path += "?uid=" + UserManager.getUid();
            }
        }
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        api.sendReq(req);
    }

    public void unregister(Context context) {
        api.unregisterApp();
        context.unregisterReceiver(receiver);
    }

    public void shareMiniProgram(String title, String path, Bitmap bitmap) {
        WXMiniProgramObject miniProgram = new WXMiniProgramObject();
        miniProgram.webpageUrl = "http://share.example";
        if (UserManager.isLogin()) {
            // Appends the logged-in user's uid as the code query parameter.
            miniProgram.webpageUrl += "?code=" + UserManager.getUid();
        }
        miniProgram.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;
        miniProgram.userName = "YOUR_MINI_PROGRAM_ID";
        if (StringUtils.isNotEmpty(path)) {
            miniProgram.path = path;
        }
        WXMediaMessage msg = new WXMediaMessage(miniProgram);
        msg.title = title;
        // compressBitmap recycles the bitmap passed in, so the caller must not draw it afterwards.
        msg.thumbData = compressBitmap(bitmap, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("miniProgram");
        req.message = msg;
        // Always sent to a chat session, while shareWebpage lets the caller choose the scene.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    public void shareWebpage(String title, String content, Bitmap bitmap, String webPageUrl, int scene) {
        WXWebpageObject webpage = new WXWebpageObject();
        if (StringUtils.isEmpty(webPageUrl)) {
            webPageUrl = "http://share.example";
            if (UserManager.isLogin()) {
                webPageUrl += "?code=" + UserManager.getUid();
            }
        }
        webpage.webpageUrl = webPageUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = content;
        msg.thumbData = compressBitmap(bitmap, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = scene;
        api.sendReq(req);
    }

    private String buildTransaction(String type) {
        // A null type gives only the millisecond clock. Otherwise the type comes first, as in
        // webpage followed by the millis.
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    // Encodes the bitmap as JPEG (optionally scaled to a 150px thumbnail) and recycles the bitmaps afterwards.
    static byte[] compressBitmap(Bitmap bitmap, boolean scale) {
        Bitmap bmp;
        if (scale) {
            bmp = zoomScaleBitmap(bitmap);
        } else {
            bmp = bitmap;
        }

        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // Quality 100 keeps full JPEG quality. The bytes are copied out before either bitmap is
        // recycled.
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, output);
        byte[] data = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (!bitmap.isRecycled())
                bitmap.recycle();

            // When scale is false, or the scaled bitmap is the source itself, bmp is already
            // recycled, and this check skips it.
            if (!bmp.isRecycled())
                bmp.recycle();
        }


        return data;
    }

    private static Bitmap zoomScaleBitmap(Bitmap bmp) {
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        // The longer side becomes 150 and the other side is scaled by integer division: 600x400
        // gives 150x100, 300x900 gives 50x150, and a square gives 150x150. Smaller images are
        // enlarged the same way. A side that shrinks below 1 becomes 0, which createScaledBitmap
        // rejects.
        if (width > height) {
            width = 150;
            height = height * 150 / bmp.getWidth();
        } else {
            height = 150;
            width = width * 150 / bmp.getHeight();
        }
        return Bitmap.createScaledBitmap(bmp, width, height, true);
    }
}
