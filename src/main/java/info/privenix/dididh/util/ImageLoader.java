/*
 * Static access point for app-wide objects, plus an instance method that loads images into views
 * with Glide. init() must run first with any context; it stores the application context, and every
 * static getter here, and BrowserLauncher and ColorUtil, read it. The AppComponent, repository
 * manager and Gson are all fetched from that context on each call, while the database session is
 * created once and then reused. loadImage turns an ImageOptions value into Glide request options
 * and starts the load into the options' image view.
 */
package info.privenix.dididh.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.provider.Settings;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.utils.ArmsUtils;

import java.io.File;

import info.privenix.dididh.db.AppDaoSession;
import info.privenix.dididh.db.DaoMaster;
import info.privenix.dididh.db.DropOnUpgradeHelper;

/**
 * The app-wide objects, reached from anywhere: the application context (set by init), the
 * AppComponent with its Retrofit services and Gson, the database session, the device id, and image
 * loading into views with Glide.
 */
public class ImageLoader {
    private static final String DB_NAME = "dididh.db";

    private static Context context;
    private static AppDaoSession daoSession;
    private static ImageLoader instance;

    public static void init(Context ctx) {
        // The application context is stored, not the given one, so an activity passed in is not
        // kept alive.
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static AppComponent getAppComponent() {
        return ArmsUtils.obtainAppComponentFromContext(context);
    }

    public static IRepositoryManager getRepositoryManager() {
        return getAppComponent().repositoryManager();
    }

    public static Gson getGson() {
        return getAppComponent().gson();
    }

    /**
     * Opened on first use; the helper drops every table when the schema version changes.
     */
    public static synchronized AppDaoSession getDatabase() {
        // Synchronized, so that callers on different threads end up sharing one session.
        if (daoSession == null) {
            daoSession = new DaoMaster(new DropOnUpgradeHelper(context, DB_NAME).getWritableDb()).newSession();
        }
        return daoSession;
    }

    public static String getDeviceId() {
        // This is the system's ANDROID_ID for this device.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Glide's disk cache of the loaded images.
     */
    public static File getDiskCacheDir() {
        return Glide.getPhotoCacheDir(context);
    }

    public static ImageLoader getInstance() {
        // Created lazily on first call; the object holds no state of its own.
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    public void loadImage(Context ctx, ImageOptions options) {
        RequestOptions requestOptions = new RequestOptions();
        // Circle crop wins when both circle and center crop are set.
        if (options.isCircle()) {
            requestOptions = requestOptions.circleCrop();
        } else if (options.isCenterCrop()) {
            requestOptions = requestOptions.centerCrop();
        }
        if (!options.isCache()) {
            // Turning off caching skips both the disk cache and the memory cache, so each load
            // fetches the url again.
            requestOptions = requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true);
        }
        // Glide's default priority stays in place when none is given.
        if (options.getPriority() != null) {
            requestOptions = requestOptions.priority(options.getPriority());
        }
        RequestBuilder<Drawable> request = Glide.with(ctx).load(options.getUrl()).apply(requestOptions);
        if (options.isCrossFade()) {
            request = request.transition(DrawableTransitionOptions.withCrossFade());
        }
        request.into(options.getImageView());
    }
}
