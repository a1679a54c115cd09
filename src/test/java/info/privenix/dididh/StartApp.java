/*
 * Walks the whole start flow as a single test and records each screen on the way. It first waits
 * for the launcher to open the share gate. It then shares as many times as the gate's "fxcs" extra
 * asks, grants storage permissions and taps Share. Next it waits for the following screen to
 * finish and takes the MainActivity it starts. show prints each screen's visible texts through
 * Stage.texts and draws the view tree into a 360×640 PNG, which relies on the native graphics mode
 * set on the class.
 */
package info.privenix.dididh;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.miletor.Launcher;
import com.miletor.Share;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

import info.privenix.dididh.mvp.ui.activity.MainActivity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README: mvn -B test -Dtest=StartApp): the launcher as the phone starts it, against the
 * stand-in server; the share gate, shared until its count is reached, then the splash and the main
 * screen. Prints the texts of each screen and writes PNGs under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @BeforeClass
    public static void serve() throws Exception {
        Stage.serve();
    }

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity launcher = Robolectric.buildActivity(Launcher.class, launch).setup().get();
        // Fails if the launcher starts nothing within Stage.idleUntil's 10 s.
        assertTrue("the gate's settings arrive",
                Stage.idleUntil(() -> shadowOf(launcher).peekNextStartedActivity() != null));
        Share gate = Stage.next(launcher);
        show("share gate", gate);

        // share as the user does, until the count is reached: the tip dialog, "分享", back again
        int count = Integer.parseInt(gate.getIntent().getStringExtra("fxcs"));
        // The required count comes from the gate's intent extra "fxcs" and is parsed as an int, so
        // a missing or non-numeric extra throws here. Each pass taps Share, confirms the tip and
        // returns RESULT_OK for the share sent.
        for (int i = 0; i < count; i++) {
            gate.getWindow().getDecorView().findViewWithTag("setup_sdk_share_enter").performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
            tip.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Intent share = shadowOf(gate).getNextStartedActivityForResult().intent;
            shadowOf(gate).receiveResult(share, Activity.RESULT_OK, null);
        }
        System.out.println("after sharing: " + ((android.widget.TextView) gate.getWindow().getDecorView()
                .findViewWithTag("setup_sdk_id_count")).getText());

        // Granted through the shadow application before moving on, so a permission check on the
        // screens that follow finds both already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        gate.getWindow().getDecorView().findViewWithTag("setup_sdk_share_enter").performClick();
        // Stage.next builds and resumes the next app activity the gate started, passing over
        // intents to other apps.
        Activity splash = Stage.next(gate);
        show("splash", splash);
        assertTrue("the splash hands on to the main screen",
                Stage.idleUntil(() -> splash.isFinishing()));
        MainActivity main = Stage.next(splash);
        assertNotNull(main);
        // Always false, so the main looper runs for the full 10 s to let the main screen load
        // before it is drawn.
        Stage.idleUntil(() -> false);
        show("main screen", main);
    }

    private static void show(String name, Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + name + " (" + activity.getClass().getName() + ")");
        System.out.print(Stage.texts(root));
        // The window is not laid out at a phone size by itself, so the tree is measured and laid
        // out at exactly 360×640 before it is drawn into a bitmap of the same size.
        root.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 360, 640);
        Bitmap bitmap = Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        // Spaces become hyphens, so "share gate" is written as target/share-gate.png; the target
        // directory has to exist.
        File png = new File("target", name.replace(' ', '-') + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("(picture: " + png.getPath() + ")");
    }
}
