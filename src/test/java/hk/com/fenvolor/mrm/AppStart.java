package hk.com.fenvolor.mrm;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): the stand-in server is up, the app is launched in Robolectric
 * from the manifest's launcher activity, and each screen it opens is followed and named.
 */
public class AppStart extends AppTestBase {

    @Test
    public void launch() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context().getPackageName());
        // Takes the first activity that matches MAIN and LAUNCHER in this package. The test errors
        // if there is none.
        ResolveInfo info = context().getPackageManager().queryIntentActivities(launcher, 0).get(0);
        launcher.setClassName(context(), info.activityInfo.name);
        Activity screen = start(Class.forName(info.activityInfo.name).asSubclass(Activity.class), launcher);
        while (screen != null) {
            System.out.println("[app] screen: " + screen.getClass().getSimpleName()
                    + (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    ? " (dialog shown)" : ""));
            // Each screen is started from the intent its predecessor fired. The walk ends at the
            // first screen that starts nothing.
            screen = shadowOf(screen).peekNextStartedActivity() == null ? null : next(screen);
        }
    }
}
