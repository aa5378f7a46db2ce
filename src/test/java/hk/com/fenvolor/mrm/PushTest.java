/*
 * Tests GCM handling by running the services directly with Robolectric. A token refresh starts the
 * registration service, which stores the Instance ID token and sets the registered flag. A push
 * message posts one notification whose content intent opens the screen picked by its "page" extra:
 * "1" card, "2" news, "3" promotion and "4" coupon. deliverAndTap cancels old notifications first,
 * so notification() can demand exactly one.
 */
package hk.com.fenvolor.mrm;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.iid.InstanceID;

import hk.com.fenvolor.mrm.service.MRMGcmListenerService_;
import hk.com.fenvolor.mrm.service.MRMInstanceIDListenerService;
import hk.com.fenvolor.mrm.service.RegistrationIntentService_;
import hk.com.fenvolor.mrm.ui.activity.CardActivity_;
import hk.com.fenvolor.mrm.ui.activity.CouponActivity_;
import hk.com.fenvolor.mrm.ui.activity.NewsActivity_;
import hk.com.fenvolor.mrm.ui.activity.PromotionActivity_;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class PushTest extends AppTestBase {

    @Test
    public void tokenRefreshRegistersTheDevice() throws Exception {
        // startCommand hands over the intent as the system would. The listener is expected to
        // start RegistrationIntentService_ rather than register by itself.
        Robolectric.buildService(MRMInstanceIDListenerService.class,
                new Intent("com.google.android.gms.iid.InstanceID")).create().startCommand(0, 1);
        Intent registration = shadowOf((Application) context()).getNextStartedService();
        assertEquals(RegistrationIntentService_.class.getName(), registration.getComponent().getClassName());

        Robolectric.buildService(RegistrationIntentService_.class, registration).create().startCommand(0, 1);
        // Registration finishes in the background, so the test waits for the flag before comparing
        // the stored key with the Instance ID token.
        await(() -> prefs().gcmRegistered().get());
        assertEquals(InstanceID.getInstance(context()).getToken(null, null, null), prefs().gcmKey().get());
    }

    @Test
    public void newsMessageNotificationOpensNews() throws Exception {
        assertEquals(NewsActivity_.class.getName(), deliverAndTap("2", "New arrivals"));
        // The message extra becomes the notification's text.
        assertEquals("New arrivals", notification().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void otherPagesOpenCardPromotionAndCoupon() throws Exception {
        assertEquals(CardActivity_.class.getName(), deliverAndTap("1", "m"));
        assertEquals(PromotionActivity_.class.getName(), deliverAndTap("3", "m"));
        assertEquals(CouponActivity_.class.getName(), deliverAndTap("4", "m"));
    }

    /** Delivers a push message as GCM does and taps its notification: the screen class opened. */
    private static String deliverAndTap(String page, String message) throws Exception {
        // Without cancelling, the previous call's notification would remain and notification()
        // would fail its count of one.
        manager().cancelAll();
        // The extras take the form of a GCM downstream message: sender, page number and message
        // text.
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("from", "123").putExtra("page", page).putExtra("message", message);
        Robolectric.buildService(MRMGcmListenerService_.class, push).create().startCommand(0, 1);
        // Sending the PendingIntent under Robolectric records the started activity on the
        // application, where the next line reads it.
        notification().contentIntent.send();
        return shadowOf((Application) context()).getNextStartedActivity().getComponent().getClassName();
    }

    private static Notification notification() {
        assertEquals(1, shadowOf(manager()).getAllNotifications().size());
        return shadowOf(manager()).getAllNotifications().get(0);
    }

    private static NotificationManager manager() {
        return (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
