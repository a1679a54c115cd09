/*
 * Edits each outgoing HTTP request before it is sent and passes responses back unchanged. A
 * User-Agent header goes on requests outside the base site, or on its /play/ paths, except for one
 * fixed host prefix. Register POSTs that carry a numeric inviteCode get a session header. Requests
 * to the app API prefix get session, UID, app-version, source, deviceId and imei headers. Every
 * header that depends on time uses a single Clock.now() reading taken per request.
 */
package info.privenix.dididh.app;

import com.jess.arms.http.GlobalHttpHandler;

import info.privenix.dididh.mvp.model.entity.UserInfo;
import info.privenix.dididh.mvp.model.remote.SiteUrls;
import info.privenix.dididh.util.AgentUtils;
import info.privenix.dididh.util.CheckUtils;
import info.privenix.dididh.util.CryptoUtils;
import info.privenix.dididh.util.HashUtils;
import info.privenix.dididh.util.ImageLoader;
import info.privenix.dididh.util.StringUtils;
import info.privenix.dididh.util.settings.DataSource;
import info.privenix.dididh.util.settings.UserManager;
import info.privenix.dididh.util.time.Clock;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderInterceptor implements GlobalHttpHandler {
    /**
     * Reloaded from UserManager on every app API request; it holds no state between calls.
     */
    UserInfo userInfo = null;
    /**
     * Created on the first app API request and reused by this interceptor for all later ones.
     */
    CheckUtils checkUtils = null;
    @Override
    public Request onHttpRequestBefore(Interceptor.Chain chain, Request request) {
        Request.Builder builder = request.newBuilder();
        try {
            // The try only guards header building; if it fails, the trace is printed and the
            // request goes on without the User-Agent.
            if (!request.url().toString().startsWith(SiteUrls.baseUrl)||
                    request.url().toString().contains("/play/")) {
                //如果url的前缀是baseUrl,那不你加Header
                if(!request.url().toString().startsWith("http://share.xfapi.top:88")) {
                    builder.addHeader("User-Agent", AgentUtils.getUserAgent());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Read once, so the session header and the imei value for one request are built from the
        // same instant.
        long now = Clock.now();

        if (request.url().toString().contains("account/register") && "POST".equals(request.method())
                && request.body() instanceof FormBody) {
            FormBody body = (FormBody) request.body();
            for (int i = 0; i < body.size(); i++) {
                // For a valid inviteCode, session encrypts now minus the code; with now 1000 and
                // code 200 the plain value is "800". A non-numeric code adds no session header.
                if ("inviteCode".equals(body.encodedName(i)) && StringUtils.isValid(body.encodedValue(i))) {
                    try {
                        builder.addHeader("session",
                                CryptoUtils.encrypt(String.valueOf(now - Integer.valueOf(body.encodedValue(i)))));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                }
            }
        }

        // app API
        if (request.url().toString().startsWith("#https://api.app.example/")) {
            // session is the encrypted value of now minus the uid. With now 5000 and uid 42, the
            // plain value is "4958". Both it and UID are sent only when StringUtils.isValid
            // accepts the user.
            userInfo = UserManager.getUser();
            if (StringUtils.isValid(userInfo)) {
                builder.addHeader("session",
                        CryptoUtils.encrypt(String.valueOf(now - userInfo.getUid())));
                builder.addHeader("UID",String.valueOf(userInfo.getUid()));
            }
            builder.addHeader("app-version","1104");
            builder.addHeader("source",DataSource.getDataSource()+"");
            String deviceId = HashUtils.hash(ImageLoader.getDeviceId());
            builder.addHeader("deviceId",deviceId);
            if (checkUtils == null) {
                checkUtils = new CheckUtils();
            }
            // addHeader appends rather than replaces, so each block adds its own copy of a header
            // name.
            builder.addHeader("imei",checkUtils.getV(now));
        }
        return builder.build();
    }

    @Override
    public Response onHttpResultResponse(String url, Interceptor.Chain chain, Response response) {
        return response;
    }
}
