package info.privenix.dididh.app;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jess.arms.utils.ArmsUtils;

import info.privenix.dididh.util.excep.LoginException;

import io.reactivex.observers.DisposableObserver;

import okhttp3.ResponseBody;

import retrofit2.HttpException;

/**
 * The observer the screens subscribe with. An error is turned into a code: a call the app API
 * refused gives the code of its answer ({"code":status,"msg":reason}, or the HTTP status) and its
 * reason is shown; a missing login gives -1 and the login message is shown; any other error gives
 * 0 and nothing is shown, so the subscriber shows its own message.
 */
public abstract class BaseObserver<T> extends DisposableObserver<T> {
    private String msg;

    @Override
    public void onError(Throwable e) {
        int code = 0;
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            code = httpException.code();
            msg = httpException.message();
            try {
                ResponseBody body = httpException.response().errorBody();
                JsonObject json = new JsonParser().parse(body.string()).getAsJsonObject();
                if (json.has("code")) {
                    code = json.get("code").getAsInt();
                }
                if (json.has("msg")) {
                    msg = json.get("msg").getAsString();
                }
            } catch (Exception ignored) {
                // not the API's error body: the HTTP status and message stay
            }
        } else if (e instanceof LoginException) {
            code = -1;
            msg = e.getMessage();
        }
        onError(e, code);
    }

    /**
     * Shows the reason of a refused call or of a missing login. Subscribers override this and call
     * it first; after it, a code other than 0 means the message has been shown.
     */
    public void onError(Throwable e, int code) {
        if (code != 0 && msg != null) {
            ArmsUtils.snackbarText(msg);
        }
    }

    @Override
    public void onComplete() {
    }
}
