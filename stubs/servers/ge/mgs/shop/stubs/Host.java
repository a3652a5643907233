/*
 * The host's part, played for the app under Robolectric: the stand-ins of the shop server and of
 * rs.ge started and the app's settings pointed at them, the barcode scanner app installed and its
 * result handed back, and the main looper run until the app has what it waits for.
 */
package ge.mgs.shop.stubs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;

import ge.mgs.shop.MyGlobals;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class Host {
    public final ShopServer shop;
    public final RsGeServer rsge;

    public Host() throws Exception {
        freshProcess();
        shop = new ShopServer(0);
        rsge = new RsGeServer(0);
        RuntimeEnvironment.getApplication().getSharedPreferences("My_settings", Context.MODE_PRIVATE).edit()
                .putString("p_srv_ip", "127.0.0.1").putInt("p_srv_port", shop.port()).putString("p_rs_url", rsge.url()).commit();
        installScanner();
    }

    /** The barcode scanner app, which IntentIntegrator looks for, is installed. */
    public static void installScanner() {
        Intent scan = new Intent("com.google.zxing.client.android.SCAN");
        scan.addCategory(Intent.CATEGORY_DEFAULT);
        ResolveInfo scanner = new ResolveInfo();
        scanner.activityInfo = new ActivityInfo();
        scanner.activityInfo.packageName = "com.google.zxing.client.android";
        scanner.activityInfo.name = "com.google.zxing.client.android.CaptureActivity";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(scan, scanner);
    }

    /** As in a new process, the app's local database helper is opened anew on the next start. */
    public static void freshProcess() {
        ReflectionHelpers.setStaticField(MyGlobals.DB.class, "mInstance", null);
    }

    public void stop() {
        shop.stop();
        rsge.stop();
    }

    /** The scanner's answer to the scan the activity started: a code and its format, or a cancel (null). */
    public static void scanned(Activity activity, String content, String format) {
        ShadowActivity shadow = shadowOf(activity);
        Intent request = shadow.getNextStartedActivityForResult().intent;
        Intent result = new Intent().putExtra("SCAN_RESULT", content).putExtra("SCAN_RESULT_FORMAT", format);
        shadow.receiveResult(request, content == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, result);
    }

    /** The screen that the activity has just started, brought up as the system would. */
    public static <T extends Activity> T opened(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Clicks the view and waits for the toast that the app answers with; returns its text. */
    public static String toastAfter(View view) throws InterruptedException {
        int toasts = ShadowToast.shownToastCount();
        view.performClick();
        await(() -> ShadowToast.shownToastCount() > toasts);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Runs the main looper until done holds, for at most 15 s. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("the app got no reply in time");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
