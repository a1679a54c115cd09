/*
 * Drives the profile screen in Robolectric against the HTTP server that Stage starts once for the
 * class. Each test registers its own account by posting a form to the API, logs in through the
 * real login screen, then opens the profile screen and waits for its UID label. Dialogs are
 * reached by clicking rows and fetched as the latest shown dialog, so the main looper is idled
 * around each click. Logging in again refreshes the user that UserManager holds, so the assertions
 * that follow read what came back from a new login rather than the screen's own state. All tests
 * share one server, so each uses a distinct email.
 */
package info.privenix.dididh.mvp.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.yalantis.ucrop.UCropActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import info.privenix.dididh.R;
import info.privenix.dididh.Stage;
import info.privenix.dididh.util.CookieHelper;
import info.privenix.dididh.util.ImageLoader;
import info.privenix.dididh.util.settings.UserManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile screen: avatar, signature and password change, nickname points rule, membership label, log out. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

    /**
     * Runs once before any test; Stage.serve comes first because post and the login screen need
     * the server's address.
     */
    @BeforeClass
    public static void serve() throws Exception {
        Stage.serve();
        // the main screen installs it at its start, before the drawer can open the login
        CookieHelper.install();
    }

    /**
     * Sends a URL-encoded form, written as UTF-8, to the API path appended to the server's API
     * URL, and returns only the HTTP status; the body is never read. setDoOutput(true) makes
     * HttpURLConnection send it as a POST with the form as its body.
     */
    static int post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(Stage.server.getApiUrl() + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes("UTF-8"));
        }
        // getResponseCode sends the request if it has not gone yet and blocks until the status
        // line arrives; callers expect 200 for a registration that succeeded.
        return c.getResponseCode();
    }

    /**
     * Types the credentials into the real login screen and clicks its login button; the screen
     * finishing is taken as success, so wrong credentials fail the assertTrue.
     */
    static void logIn(String email, String password) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_email)).setText(email);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.tv_login).performClick();
        assertTrue(Stage.idleUntil(login::isFinishing));
    }

    /**
     * The tv_uid label starting with "UID" is taken as the sign that the user's data has been
     * bound, so callers can read the other views straight away.
     */
    private static UserInfoActivity open() throws Exception {
        UserInfoActivity screen = Robolectric.buildActivity(UserInfoActivity.class,
                new Intent(ImageLoader.getContext(), UserInfoActivity.class)).setup().get();
        assertTrue(Stage.idleUntil(() -> Stage.texts(screen.findViewById(R.id.tv_uid)).startsWith("UID")));
        return screen;
    }

    /** Clicks a row, as a user does, and returns the dialog it opens. */
    private static MaterialDialog dialog(Activity screen, int id) {
        // Idling first runs pending main-thread work so the row is in its current state; idling
        // after the click lets the dialog show before getLatestDialog reads it.
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    private static String member(Activity screen) {
        return Stage.texts(screen.findViewById(R.id.tv_member));
    }

    @Test
    public void signatureAndPasswordAreChangedThenLogOut() throws Exception {
        assertEquals(200, post("account/register", "nickname=pw&email=pw@example.com&password=secret1"));
        logIn("pw@example.com", "secret1");
        UserInfoActivity screen = open();
        assertTrue(Stage.texts(screen.getWindow().getDecorView()).contains("pw@example.com"));

        // Expected texts carry a trailing "\n", the form in which these tests compare Stage.texts
        // output for a single view.
        MaterialDialog sign = dialog(screen, R.id.ll_sign);
        sign.getInputEditText().setText("新的个签");
        sign.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(Stage.idleUntil(() -> "新的个签\n".equals(Stage.texts(screen.findViewById(R.id.tv_sign)))));

        // The password dialog opens from the ll_email row and has three custom fields (old, new,
        // repeat) instead of one input, so they are looked up on the dialog itself.
        MaterialDialog change = dialog(screen, R.id.ll_email);
        ((EditText) change.findViewById(R.id.et_old)).setText("secret1");
        ((EditText) change.findViewById(R.id.et_new)).setText("secret2");
        ((EditText) change.findViewById(R.id.et_new2)).setText("secret2");
        change.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(Stage.idleUntil(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast())));

        // Confirming log out must both finish the screen and clear UserManager's user before the
        // next login.
        dialog(screen, R.id.tv_logout).getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(Stage.idleUntil(screen::isFinishing));
        assertNull(UserManager.getUser());
        // The screen only finishes for secret2 if the password change took effect; the signature
        // checked next comes from this fresh login.
        logIn("pw@example.com", "secret2");
        assertEquals("新的个签", UserManager.getUser().getSign());
    }

    /** Picked from the gallery, cropped to 200x200, uploaded under <uid>.png, reported and shown. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void avatarIsCroppedUploadedAndShown() throws Exception {
        assertEquals(200, post("account/register", "nickname=pic&email=pic@example.com&password=secret1"));
        logIn("pic@example.com", "secret1");
        // The uid is read before the screen opens because the uploaded file is named after it.
        int uid = UserManager.getUser().getUid();
        UserInfoActivity screen = open();
        // A 640x480 all-red PNG in the cache serves as the gallery pick; its non-square size shows
        // that the 200x200 result comes from cropping, and its single colour makes the centre of
        // any crop red.
        File photo = new File(screen.getCacheDir(), "photo.png");
        Bitmap red = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.fl_avatar).performClick();
        // Robolectric records activities started for a result instead of running them, so the
        // ACTION_PICK request is answered by hand with a file Uri.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The screen answers the pick by starting the crop; the real UCropActivity is built from
        // that intent, and its recorded result code and data are fed back as the system would on
        // return.
        Intent cropping = shadowOf(screen).getNextStartedActivityForResult().intent;
        UCropActivity crop = Robolectric.buildActivity(UCropActivity.class, cropping).setup().get();
        shadowOf(screen).receiveResult(cropping, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());

        assertTrue(Stage.idleUntil(() -> Stage.server.uploaded(uid + ".png") != null));
        byte[] png = Stage.server.uploaded(uid + ".png");
        Bitmap avatar = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertEquals(200, avatar.getWidth());
        assertEquals(200, avatar.getHeight());
        ImageView shown = screen.findViewById(R.id.iv_avatar);
        // Polls until the picture shown in iv_avatar has a red centre; centre returns 0 until a
        // bitmap is there, so the loop keeps waiting instead of throwing.
        assertTrue(Stage.idleUntil(() -> centre(shown) == Color.RED));
        // Logging in again picks up the avatar URL the server now reports, with a "?t=" query
        // after the uid-named file.
        logIn("pic@example.com", "secret1");
        assertTrue(UserManager.getUser().getAvatar().startsWith("http://avatars.example/" + uid + ".png?t="));
    }

    /** The centre pixel of the picture the image view ends on (the last layer of the cross-fade). */
    private static int centre(ImageView view) {
        Drawable drawable = view.getDrawable();
        // A TransitionDrawable's last layer is the picture being faded to; with two layers that is
        // index 1.
        if (drawable instanceof TransitionDrawable) {
            drawable = ((TransitionDrawable) drawable).getDrawable(((TransitionDrawable) drawable).getNumberOfLayers() - 1);
        }
        // Returns 0 (transparent, never equal to Color.RED) when no bitmap is shown yet.
        if (!(drawable instanceof BitmapDrawable)) {
            return 0;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    @Test
    public void nicknameNeedsFiveHundredPoints() throws Exception {
        assertEquals(200, post("account/register", "nickname=poor&email=poor@example.com&password=secret1"));
        logIn("poor@example.com", "secret1");
        UserInfoActivity screen = open();
        MaterialDialog rename = dialog(screen, R.id.ll_name);
        rename.getInputEditText().setText("rich");
        rename.getActionButton(DialogAction.POSITIVE).performClick();
        // The condition is never true, so this only runs the loopers for the whole wait and its
        // result is ignored; it gives a refused rename time to act before checking that nothing
        // changed.
        Stage.idleUntil(() -> false);
        assertEquals("poor\n", Stage.texts(screen.findViewById(R.id.tv_name)));
        assertEquals("poor", UserManager.getUser().getNickname());

        // 25 invites give the 500 points: the server takes them, then refuses a second rename
        int uid = UserManager.getUser().getUid();
        // Each registration names this user's uid as inviteCode; 25 of them giving 500 points
        // works out to 20 points per invite.
        for (int i = 0; i < 25; i++) {
            // Emails poor0 to poor24 keep the invited accounts distinct; their status codes are
            // not checked.
            post("account/register", "nickname=i&email=poor" + i + "@example.com&password=p&inviteCode=" + uid);
        }
        // A new login and a new screen are needed so the score and the rename dialog reflect the
        // earned points.
        logIn("poor@example.com", "secret1");
        UserInfoActivity rich = open();
        rename = dialog(rich, R.id.ll_name);
        rename.getInputEditText().setText("rich");
        rename.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(Stage.idleUntil(() -> "rich\n".equals(Stage.texts(rich.findViewById(R.id.tv_name)))));
        rename = dialog(rich, R.id.ll_name);
        rename.getInputEditText().setText("richer");
        rename.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(Stage.idleUntil(() -> Stage.texts(rich.getWindow().getDecorView()).contains("积分不足")));
        logIn("poor@example.com", "secret1");
        assertEquals("rich", UserManager.getUser().getNickname());
        // A rename costs the 500 points, so one rename leaves 500 - 500 = 0, and the second rename
        // is refused.
        assertEquals(0, UserManager.getUser().getScore());
    }

    /**
     * Each expiry set on the server only shows after a new login and a freshly opened screen. The
     * four cases are none, a past date, a future date, and 2100-01-01, which the screen labels as
     * permanent.
     */
    @Test
    public void membershipLabelByExpiry() throws Exception {
        assertEquals(200, post("account/register", "nickname=vip&email=vip@example.com&password=secret1"));
        logIn("vip@example.com", "secret1");
        assertEquals("点击激活会员\n", member(open()));
        Stage.server.setMember("vip@example.com", "2020-01-01");
        logIn("vip@example.com", "secret1");
        assertEquals("会员已过期\n", member(open()));
        Stage.server.setMember("vip@example.com", "2099-12-31");
        logIn("vip@example.com", "secret1");
        assertEquals("已激活 2099-12-31 到期\n", member(open()));
        Stage.server.setMember("vip@example.com", "2100-01-01");
        logIn("vip@example.com", "secret1");
        assertEquals("永久会员已激活\n", member(open()));
    }
}
