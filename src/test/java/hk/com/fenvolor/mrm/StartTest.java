/*
 * Checks the splash screen's three routes: to the login screen when logged out, to the
 * push-registration service and then the card when logged in, and to a close-only dialog when
 * Google Play services is missing.
 */
package hk.com.fenvolor.mrm;

import android.app.Activity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import hk.com.fenvolor.mrm.service.RegistrationIntentService_;
import hk.com.fenvolor.mrm.ui.activity.CardActivity_;
import hk.com.fenvolor.mrm.ui.activity.LoginActivity_;
import hk.com.fenvolor.mrm.ui.activity.SplashingActivity_;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTestBase {

    @Test
    public void launcherOpensLoginWhenLoggedOut() {
        // Both static fields must be set by application start-up before any screen runs.
        assertNotNull(MRM.CONFIG);
        assertNotNull(MRM.SERVICE);
        Activity splash = start(SplashingActivity_.class);
        Activity login = next(splash);
        assertEquals(LoginActivity_.class, login.getClass());
    }

    @Test
    public void launcherStartsPushRegistrationAndOpensCardWhenLoggedIn() {
        logInAsMember();
        Activity splash = start(SplashingActivity_.class);
        // Push registration is started only on the logged-in route, before the card opens.
        assertEquals(RegistrationIntentService_.class.getName(),
                shadowOf(splash).getNextStartedService().getComponent().getClassName());
        assertEquals(CardActivity_.class, next(splash).getClass());
    }

    @Test
    public void withoutPlayServicesSplashOnlyOffersToClose() {
        // Removing the package makes Play services unavailable to the app.
        shadowOf(context().getPackageManager()).deletePackage("com.google.android.gms");
        Activity splash = start(SplashingActivity_.class);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(splash.getString(R.string.install_google_service_message), dialog.getContentView().getText().toString());
        // The positive button only finishes the splash; the asserts below show no screen or
        // service starts.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertNull(shadowOf(splash).getNextStartedService());
    }
}
