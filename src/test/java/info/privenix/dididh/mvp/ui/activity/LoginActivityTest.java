/*
 * Tests the login screen: registering via the tv_switch mode, logging in, a refused password, the
 * password retrieval dialog and the form checks shown on TextInputLayouts. Fields are filled
 * directly, and every tap goes through click, which idles the main looper so the next tap is not
 * swallowed. Success is seen as the activity finishing and UserManager holding the user; loggedOut
 * clears any user before each test.
 */
package info.privenix.dididh.mvp.ui.activity;

import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.os.Looper;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import info.privenix.dididh.R;
import info.privenix.dididh.Stage;
import info.privenix.dididh.mvp.model.entity.UserInfo;
import info.privenix.dididh.util.ImageLoader;
import info.privenix.dididh.util.settings.UserManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in and register on the login screen, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @BeforeClass
    public static void serve() throws Exception {
        Stage.serve();
    }

    @Before
    public void loggedOut() throws Exception {
        UserManager.logout().blockingSubscribe();
    }

    private static LoginActivity open() {
        return Robolectric.buildActivity(LoginActivity.class,
                new Intent(ImageLoader.getContext(), LoginActivity.class)).setup().get();
    }

    private static void fill(LoginActivity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Clicks as a user does: butterknife takes one click a frame. */
    private static void click(LoginActivity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static CharSequence error(LoginActivity a, int id) {
        // Errors sit on the TextInputLayout (the tl_ ids), not on the EditText inside it.
        return ((TextInputLayout) a.findViewById(id)).getError();
    }

    @Test
    public void registerThenLogIn() throws Exception {
        LoginActivity a = open();
        // Switches to register mode, which adds the nickname field.
        click(a, R.id.tv_switch);
        fill(a, R.id.et_nickname, "小明");
        fill(a, R.id.et_email, "xiaoming@example.com");
        fill(a, R.id.et_password, "secret1");
        click(a, R.id.tv_login);
        // Registration answers in the background; the screen finishing is the sign it succeeded
        // and stored the user.
        assertTrue(Stage.idleUntil(a::isFinishing));
        UserInfo user = UserManager.getUser();
        assertEquals("小明", user.getNickname());

        UserManager.logout().blockingSubscribe();
        LoginActivity b = open();
        fill(b, R.id.et_email, "xiaoming@example.com");
        fill(b, R.id.et_password, "wrong12");
        click(b, R.id.tv_login);
        // The condition never holds, so this only lets pending work, including the refused login's
        // answer, run for as long as idleUntil waits.
        Stage.idleUntil(() -> false);
        assertFalse(b.isFinishing());
        assertNull(UserManager.getUser());
        fill(b, R.id.et_password, "secret1");
        click(b, R.id.tv_login);
        assertTrue(Stage.idleUntil(b::isFinishing));
        // Logging in again gives the uid created at registration.
        assertEquals(user.getUid(), UserManager.getUser().getUid());
    }

    /** "找回密码": an unregistered email gets the server's refusal, a registered one the code's message. */
    @Test
    public void retrievePassword() throws Exception {
        LoginActivity a = open();
        click(a, R.id.tv_hint);
        // The second round taps tv_hint again but keeps using this dialog reference, so the test
        // relies on the screen showing the same dialog instance each time.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText("nobody@example.com");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // The refusal is drawn in the window, while success comes as a toast.
        assertTrue(Stage.idleUntil(() -> Stage.texts(a.getWindow().getDecorView()).contains("该邮箱未注册")));
        click(a, R.id.tv_hint);
        dialog.getInputEditText().setText("demo@example.com");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(Stage.idleUntil(() -> "发送成功, 请到邮箱/垃圾箱中查看!".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void formChecks() {
        LoginActivity a = open();
        fill(a, R.id.et_email, "a@example.com");
        // Five characters, one under the minimum of six, so the password error is set on tapping
        // login.
        fill(a, R.id.et_password, "12345");
        click(a, R.id.tv_login);
        assertEquals("密码不能少于6个字符", String.valueOf(error(a, R.id.tl_password)));
        click(a, R.id.tv_switch);
        fill(a, R.id.et_password, "123456");
        click(a, R.id.tv_login);
        // In register mode a six-character password passes, and the empty nickname is the next
        // field to fail.
        assertEquals("请输入昵称", String.valueOf(error(a, R.id.tl_nickname)));
    }
}
