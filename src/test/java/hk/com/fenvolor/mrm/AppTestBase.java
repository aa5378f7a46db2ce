package hk.com.fenvolor.mrm;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;

import com.afollestad.materialdialogs.MaterialDialog;
import com.jaalee.sdk.BeaconManager;

import hk.com.fenvolor.mrm.bean.OttoBus_;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;

import me.dm7.barcodescanner.zbar.Result;
import me.dm7.barcodescanner.zbar.ZBarScannerView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import server.MembershipServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as its users do: the manifest's application (MRM_) on a device that has Google
 * Play services, against the stand-in membership server on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @BeforeClass
    public static void startServer() {
        MembershipServer.start();
    }

    @Before
    public void setUpDevice() throws Exception {
        // A new process: the singleton bus of an earlier test's screens is gone.
        Field bus = OttoBus_.class.getDeclaredField("instance_");
        bus.setAccessible(true);
        // The static instance_ field is cleared by reflection, so renaming that field breaks every
        // test here.
        bus.set(null, null);
        MembershipServer.reset();
        BeaconManager.clearRange();
        installPlayServices(context());
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    protected static Prefs_ prefs() {
        return new Prefs_(context());
    }

    /** The seeded, activated member of the stand-in server's data. */
    protected static void logInAsMember() {
        prefs().edit().login().put(true).activated().put(true).userId().put("1")
                .token().put("demo-token").email().put("member@example.com").apply();
    }

    /**
     * Google Play services and the Play Store as a device holds them: enabled, new enough and
     * signed with the certificate that the 8.4.0 library checks.
     */
    public static void installPlayServices(Context context) throws Exception {
        // The certificate is read from the library's own internal fields by reflection, so the
        // installed signature is the one it compares against. These names only hold for that
        // library build.
        Class<?> certs = Class.forName("com.google.android.gms.common.zzd$zzd");
        Field field = certs.getDeclaredField("zzafK");
        field.setAccessible(true);
        Object cert = ((Object[]) field.get(null))[0];
        Method bytes = cert.getClass().getSuperclass().getDeclaredMethod("getBytes");
        bytes.setAccessible(true);
        Signature signature = new Signature((byte[]) bytes.invoke(cert));
        // Both packages get the same signature and version.
        for (String name : new String[]{"com.google.android.gms", "com.android.vending"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            info.versionCode = 8487000;
            info.signatures = new Signature[]{signature};
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = name;
            info.applicationInfo.enabled = true;
            shadowOf(context.getPackageManager()).installPackage(info);
        }
        // Its advertising-id service can't be bound on the JVM (Flurry asks for it).
        shadowOf((Application) context).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(context(), type));
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the screen through create, start, resume and visible. Draining the looper
        // afterwards runs its posted work before returning.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        idle();
        return controller.get();
    }

    /** Starts the screen that the given one asked to open last, as Android would. */
    @SuppressWarnings("unchecked")
    protected static Activity next(Activity from) {
        // Taking the intent removes it, so a later call doesn't see it again.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            // fail throws, so a null intent never reaches getComponent.
            fail("no screen was opened from " + from.getClass().getSimpleName());
        }
        try {
            // Only explicit intents that name a component class can be followed.
            return start((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper while background work (REST calls) goes on, until the check holds. */
    protected static void await(Callable<Boolean> check) {
        // Example: a 15000 ms limit with 20 ms sleeps allows at most 750 polls, fewer because idle
        // and the check take time too.
        long end = System.currentTimeMillis() + 15000;
        try {
            while (System.currentTimeMillis() < end) {
                idle();
                if (check.call()) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            // An exception from the check or an interrupted sleep fails the test. The timeout
            // fails below, outside the try.
            throw new AssertionError(e);
        }
        fail("timed out");
    }

    /** The scanner reads the given contents, as its camera would hand them to the screen. */
    protected static void decode(ZBarScannerView scanner, String contents) throws Exception {
        Field field = ZBarScannerView.class.getDeclaredField("mResultHandler");
        field.setAccessible(true);
        ZBarScannerView.ResultHandler handler = (ZBarScannerView.ResultHandler) field.get(scanner);
        // The field is cleared before the handler is called. A screen must register again to take
        // another scan, or the next decode fails with a null handler.
        field.set(scanner, null);
        Result result = new Result();
        result.setContents(contents);
        handler.handleResult(result);
        // Runs what the handler posted to the main thread.
        idle();
    }

    /** Waits for a showing dialog whose text holds the given words. */
    protected static MaterialDialog awaitDialog(String text) {
        await(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Only the latest dialog is checked, and it must be showing. A partial match of its
            // text is enough.
            return dialog instanceof MaterialDialog && dialog.isShowing()
                    && ((MaterialDialog) dialog).getContentView().getText().toString().contains(text);
        });
        // The check already proved this is a showing MaterialDialog.
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }
}
