package info.privenix.dididh.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.qmuiteam.qmui.uf56uf45uf7cuf58.uf60uf51uf66_2;
import com.renvario.core.Logs;

import org.simple.eventbus.EventBus;

import info.privenix.dididh.ati.d;
import info.privenix.dididh.ati.p;
import info.privenix.dididh.mvp.model.entity.PlayDetail;
import info.privenix.dididh.mvp.ui.activity.AnimeDetailActivity;
import info.privenix.dididh.mvp.ui.activity.web.PlayerActivity;

/**
 * Static helpers for starting screens, clipboard access, external apps and window flags.
 */
public class IntentHelper {
    public static void startPlayDetail(Activity context, String title, String link) {
        // Cover and anime link are passed as null extras.
        startPlayDetail(context, title, null, null, link);
    }

    public static void startPlayDetail(Activity context, String title, String cover, String animeLink, String link) {
        Intent startIntent = new Intent(context, p.class);
        startIntent.putExtra("title", title);
        startIntent.putExtra("cover", cover);
        startIntent.putExtra("animeLink", animeLink);
        startIntent.putExtra("link", link);
        context.startActivity(startIntent);
    }

    public static void startAnimeDetail(Activity context, String title, String link) {
        Intent intent = new Intent(context, AnimeDetailActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("link", link);
        context.startActivity(intent);
    }

    public static void startDonate(Context context) {
        Intent intent = new Intent(context, d.class);
        context.startActivity(intent);
    }

    /**
     * The link router: an episode page (its path holds "/play", as in "/play/", "/player/" and
     * "/video/play/") opens the play-detail page, any other link the anime's detail page.
     */
    public static void openLink(Activity context, String title, String link) {
        if (link.contains("/play")) {
            startPlayDetail(context, title, link);
        } else {
            startAnimeDetail(context, title, link);
        }
    }

    /**
     * The anime's native detail page.
     */
    public static void openNativePage(Activity context, String title, String link) {
        startAnimeDetail(context, title, link);
    }

    public static void openDetail(Activity context, String title, String link) {
        startAnimeDetail(context, title, link);
    }

    /**
     * An episode link that is not a detail page: it opens on the play-detail page.
     */
    public static void openExternal(Activity context, String title, String link) {
        startPlayDetail(context, title, link);
    }

    /**
     * The page itself in the in-app web player, which loads the play link with the link as
     * referer.
     */
    public static void openWebPage(Activity context, String title, String link) {
        PlayDetail playDetail = new PlayDetail();
        playDetail.setTitle(title);
        playDetail.setLink(link);
        playDetail.setPlayLink(link);
        Intent intent = new Intent(context, PlayerActivity.class);
        intent.putExtra("playDetail", playDetail);
        context.startActivity(intent);
    }

    public static void startWebView(Activity context, String title, String link) {
        openWebPage(context, title, link);
    }

    /**
     * Same as openExternal(String, String): another app opens the link, else the toast shows.
     */
    public static void openLinkOrToast(String link, String toastHint) {
        openExternal(link, toastHint);
    }

    /**
     * The membership redirects below all end on the membership page.
     */
    public static void toActivate(Activity context) {
        startDonate(context);
    }

    public static void startMember(Context context) {
        startDonate(context);
    }

    public static void openMemberPage(Context context) {
        startDonate(context);
    }

    public static void openVipPage(Context context) {
        startDonate(context);
    }

    public static void openLockScreen(Context context) {
        startDonate(context);
    }

    /**
     * Closes this activity and every activity of the app below it in the task.
     */
    public static void exitApp(Activity activity) {
        activity.finishAffinity();
    }

    /**
     * Subscribes the activity to the AndroidEventBus events of its @Subscriber methods.
     */
    public static void register(Activity activity) {
        EventBus.getDefault().register(activity);
    }

    /**
     * The status string kept across the web player's runs (its own process); null before the
     * first save.
     */
    public static String loadStatus() {
        return Preferences.getDefault().get("STATUS", null);
    }

    public static void saveStatus(String status) {
        Preferences.getDefault().put("STATUS", status);
    }

    /**
     * Any failure, such as a missing context, is swallowed, so the copy silently does nothing.
     */
    public static void copyToClipboard(String content) {
        try {
            ClipData clip = ClipData.newPlainText("", content);
            ClipboardManager clipboardManager = (ClipboardManager) ImageLoader.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            clipboardManager.setPrimaryClip(clip);
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns null for an empty clipboard, a non-text first item, or any exception.
     */
    public static String getClipboardText() {
        try {
            ClipboardManager clipboardManager = (ClipboardManager) ImageLoader.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = clipboardManager.getPrimaryClip();
            // getPrimaryClip can return null, which throws here and then ends in the catch,
            // returning null.
            if (clipData.getItemCount() == 0) {
                return null;
            }
            ClipData.Item sampleItem = clipData.getItemAt(0);
            if (sampleItem == null || sampleItem.getText() == null) {
                return null;
            }
            return sampleItem.getText().toString();
        } catch (Exception ignored) {
        }
        return null;
    }

    public static void openMarket(Context context) {
        try {
            Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // NEW_TASK allows starting from a non-activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            ToastUtils2.getInstance().makeText("未找到应用商店!").show();
        }
    }

    public static void openUrl(Context context, String url) {
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils2.getInstance().makeText("未找到可打开应用，你可以到浏览器打开http://share.example进行更新!").show();
        }
    }

    /**
     * Same as openUrl: the browser, or another app that views the link, opens it.
     */
    public static void openBrowser(Activity activity, String url) {
        openUrl(activity, url);
    }

    public static void applyImmersive(AppCompatActivity activity) {
        try {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
            hideSystemUi(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //隐藏虚拟按键
    public static void hideSystemUi(Activity activity) throws Exception {
        // API levels are split three ways because the flags differ: fullscreen and hidden
        // navigation without immersive before 19, sticky immersive for 19 to 27, and layout-stable
        // non-sticky immersive from 28.
        if (android.os.Build.VERSION.SDK_INT > 11 && android.os.Build.VERSION.SDK_INT < 19) {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else if ((Build.VERSION.SDK_INT >= 19) && (Build.VERSION.SDK_INT < 28)) {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } else if (Build.VERSION.SDK_INT >= 28) {
            activity.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE);
        }
    }

    public static Boolean playVideo(String url, boolean preview, String toastHint) {
        // When preview is false nothing is launched, yet the result is still true.
        if (preview) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(url), "video/*");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ImageLoader.getContext().startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                return openExternal(url, toastHint);
            }
        }
        return true;
    }

    public static Boolean openExternal(String url, String toastHint) {
        try {
            String extension = MimeTypeMap.getFileExtensionFromUrl(url);
            // The mime type can be null for an unknown extension; the second attempt then uses a
            // plain VIEW intent without a type.
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            Logs.d("mimeType:" + mimeType);
            Intent externalIntent = new Intent(Intent.ACTION_VIEW);
            externalIntent.setDataAndType(Uri.parse(url), mimeType);
            externalIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ImageLoader.getContext().startActivity(externalIntent);
        } catch (Exception e) {
            try {
                e.printStackTrace();
                Intent openVideo = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                openVideo.addCategory(Intent.CATEGORY_DEFAULT);
                openVideo.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ImageLoader.getContext().startActivity(openVideo);
            } catch (Exception e2) {
                // Only when both attempts fail does the user see the hint and false is returned.
                Toast.makeText(ImageLoader.getContext(), toastHint, Toast.LENGTH_LONG).show();
                return false;
            }
        }
        return true;
    }

    public static boolean isImmersive() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            // Devices whose brand contains "essential" are excluded before any other check.
            if (Build.BRAND.toLowerCase().contains("essential")) {
                return false;
            }

            if (uf60uf51uf66_2.འདས()
                    || uf60uf51uf66_2.ལྡན()
                    || Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // From Lollipop on this is always true; between KitKat and Lollipop it depends on
                // the two device checks.
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * True when the device screen has a built-in display cutout (described by the framework from
     * Android 9 on).
     */
    public static boolean hasNotch() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false;
        }
        Resources resources = Resources.getSystem();
        int id = resources.getIdentifier("config_mainBuiltInDisplayCutout", "string", "android");
        return id != 0 && !TextUtils.isEmpty(resources.getString(id));
    }

    public static void shareText(Activity activity, String content) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/*");
        shareIntent.putExtra(Intent.EXTRA_TEXT, content);
        // No chooser is wrapped around the intent, and a missing handler throws to the caller.
        activity.startActivity(shareIntent);
    }

    public static void openAppDetails(Activity activity) {
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The toast is shown even when opening settings failed.
        Toast.makeText(activity, "请在设置中打开应用所需权限!", Toast.LENGTH_LONG).show();
    }

    public static void openAppDetails(Activity activity, String packageName) {
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", packageName, null));
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The toast is shown whether or not the settings screen opened.
        Toast.makeText(activity, "请卸载!", Toast.LENGTH_LONG).show();
    }
}
