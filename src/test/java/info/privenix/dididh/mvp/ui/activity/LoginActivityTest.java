package info.privenix.dididh.mvp.ui.activity;

import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
        return ((TextInputLayout) a.findViewById(id)).getError();
    }

    @Test
    public void registerThenLogIn() throws Exception {
        LoginActivity a = open();
        click(a, R.id.tv_switch);
        fill(a, R.id.et_nickname, "小明");
        fill(a, R.id.et_email, "xiaoming@example.com");
        fill(a, R.id.et_password, "secret1");
        click(a, R.id.tv_login);
        assertTrue(Stage.idleUntil(a::isFinishing));
        UserInfo user = UserManager.getUser();
        assertEquals("小明", user.getNickname());

        UserManager.logout().blockingSubscribe();
        LoginActivity b = open();
        fill(b, R.id.et_email, "xiaoming@example.com");
        fill(b, R.id.et_password, "wrong12");
        click(b, R.id.tv_login);
        Stage.idleUntil(() -> false);
        assertFalse(b.isFinishing());
        assertNull(UserManager.getUser());
        fill(b, R.id.et_password, "secret1");
        click(b, R.id.tv_login);
        assertTrue(Stage.idleUntil(b::isFinishing));
        assertEquals(user.getUid(), UserManager.getUser().getUid());
    }

    @Test
    public void formChecks() {
        LoginActivity a = open();
        fill(a, R.id.et_email, "a@example.com");
        fill(a, R.id.et_password, "12345");
        click(a, R.id.tv_login);
        assertEquals("密码不能少于6个字符", String.valueOf(error(a, R.id.tl_password)));
        click(a, R.id.tv_switch);
        fill(a, R.id.et_password, "123456");
        click(a, R.id.tv_login);
        assertEquals("请输入昵称", String.valueOf(error(a, R.id.tl_nickname)));
    }
}
