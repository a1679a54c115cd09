/*
 * Tracks the logged-in user in two places: a static in-memory field and JSON under DIDI_USER in
 * the default preferences. setUser writes both, while getUser and the loadUser stream refill the
 * field from storage. The logout stream clears the field, the stored entry and the cookies.
 * isLogin and getUid read only the field, so they see no user until one of those calls has run.
 * shouldShowAd combines the stored user's expiry with the ad flag from AppConfigSettings.
 */
package info.privenix.dididh.util.settings;

import info.privenix.dididh.mvp.model.entity.UserInfo;
import info.privenix.dididh.util.CookieHelper;
import info.privenix.dididh.util.DateUtils;
import info.privenix.dididh.util.ImageLoader;
import info.privenix.dididh.util.Preferences;
import info.privenix.dididh.util.StringUtils;
import info.privenix.dididh.util.excep.LoginException;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class UserManager {
    /**
     * Cache shared by all the static methods. It is written by whichever thread runs setUser,
     * getUser or the returned streams.
     */
    private static UserInfo currentUser;

    public static void setBg(String bg) {
        Preferences.getDefault().put("BG", bg);
    }

    public static String getBg() {
        // Null when no background has been set.
        return Preferences.getDefault().get("BG", null);
    }

    public static void setUser(UserInfo model) {
        currentUser = model;
        Preferences.getDefault().put("DIDI_USER", ImageLoader.getGson().toJson(currentUser));
    }

    public static Observable<UserInfo> loadUser() {
        // The read happens inside flatMap, so it runs on subscription. A missing user reaches the
        // subscriber as a LoginException error instead of being thrown here.
        return Observable.just("DIDI_USER").flatMap(UserManager::loadUserFromCache);
    }

    private static ObservableSource loadUserFromCache(String s) throws Exception {
        String user = Preferences.getDefault().get(s);
        if (StringUtils.isEmpty(user)) {
            throw new LoginException();
        }
        currentUser = ImageLoader.getGson().fromJson(user, UserInfo.class);
        return Observable.just(currentUser);
    }

    public static UserInfo getUser() {
        // Reads storage on every call and overwrites the cached user. When nothing is stored it
        // returns null without clearing the cache.
        String u = Preferences.getDefault().get("DIDI_USER");
        if (StringUtils.isEmpty(u)) {
            return null;
        }
        currentUser = ImageLoader.getGson().fromJson(u, UserInfo.class);
        return currentUser;
    }

    public static Observable<String> logout() {
        // Nothing is cleared until the returned stream is subscribed; it then emits the key name.
        return Observable.just("DIDI_USER").doOnNext(UserManager::clearUser);
    }

    private static void clearUser(String s) throws Exception {
        currentUser = null;
        Preferences.getDefault().remove(s);
        CookieHelper.clear();
    }

    public static boolean isValidUser() {
        if (currentUser != null) {
            if (isValidExpire(currentUser.getExpire())) {
            }
        }
        return true;
    }

    public static boolean isValidExpire(String expire) {
        // Valid only when the date converts to a time strictly after now.
        return StringUtils.isNotEmpty(expire) && DateUtils.toMillis(expire) > System.currentTimeMillis();
    }

    /**
     * An activated member: the saved user's expire date is still ahead.
     */
    public static boolean isActivated() {
        UserInfo user = getUser();
        return user != null && isValidExpire(user.getExpire());
    }

    public static boolean isLogin() {
        // Checks only the cache, not storage.
        return currentUser != null;
    }

    public static int getUid() {
        if (currentUser == null)
            return 10000;
        return currentUser.getUid();
    }

    public static Observable<Boolean> shouldShowAd(com.jess.arms.integration.lifecycle.Lifecycleable lifecycle) {
        // The check runs on the io scheduler, stops with the given lifecycle and delivers its
        // result on the main thread.
        return Observable.just(1).map(UserManager::computeShowAd)
                .subscribeOn(Schedulers.io())
                .compose(com.jess.arms.utils.RxLifecycleUtils.bindToLifecycle(lifecycle))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The integer argument is ignored; it only carries the emission.
     */
    private static Boolean computeShowAd(Integer integer) throws Exception {
        UserInfo user = getUser();
        if (user == null) {
            // 未登录，按配置决定
        } else {
            // A user whose expiry is at or after the cutoff date in this line never sees ads.
            // Everyone else, including no user, gets the stored ad flag, which is false by
            // default.
            if (StringUtils.isNotEmpty(user.getExpire()) && DateUtils.toMillis(user.getExpire()) >= DateUtils.toMillis("2099-01-01"))
                return false;
        }
        return AppConfigSettings.isAd();
    }
}
