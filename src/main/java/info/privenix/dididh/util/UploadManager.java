package info.privenix.dididh.util;

import com.jess.arms.integration.lifecycle.Lifecycleable;
import com.jess.arms.utils.RxLifecycleUtils;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;

import info.privenix.dididh.mvp.model.entity.TokenInfo;
import info.privenix.dididh.mvp.model.remote.api.UserApi;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

/**
 * Uploads a file to Qiniu storage under a key, with an upload token the app's API issues for that
 * key.
 */
public class UploadManager {
    /**
     * Qiniu's upload host (host[:port]), reached over http.
     */
    public static String uploadHost = "upload.qiniup.com";

    /**
     * Asks for the key's token, then uploads; the handler hears the outcome of both on the main
     * thread. The token request ends with the lifecycle of the screen that started it.
     */
    public void upload(File file, String key, Lifecycleable lifecycleable, UpCompletionHandler handler) {
        ImageLoader.getRepositoryManager().obtainRetrofitService(UserApi.class)
                .getToken(key)
                .subscribeOn(Schedulers.io())
                .compose(RxLifecycleUtils.<TokenInfo>bindToLifecycle(lifecycleable))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tokenInfo -> put(file, key, tokenInfo.getToken(), handler),
                        e -> handler.complete(key, ResponseInfo.invalidToken(e.getMessage()), null));
    }

    private static void put(File file, String key, String token, UpCompletionHandler handler) {
        Configuration configuration = new Configuration.Builder()
                .zone(new FixedZone(new String[]{uploadHost}))
                .useHttps(false)
                .build();
        new com.qiniu.android.storage.UploadManager(configuration).put(file, key, token, handler, null);
    }
}
