/*
 * Checks that network and server errors on the coupon screen show one dialog at a time. The test
 * starts with no network, then sends a second error while the first dialog is still showing. It
 * then restores the network and retries into the server's own message, and finally posts a
 * timeout. awaitDialogAfter waits for each new dialog in turn.
 */
package hk.com.fenvolor.mrm;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import hk.com.fenvolor.mrm.bean.OttoBus_;
import hk.com.fenvolor.mrm.event.RestErrorEvent;
import hk.com.fenvolor.mrm.ui.activity.CouponActivity_;

import java.net.SocketTimeoutException;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import retrofit.RetrofitError;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

public class ServerErrorTest extends AppTestBase {

    private static MaterialDialog awaitDialogAfter(final Dialog previous) {
        // The identity comparison means only a newer dialog counts. With previous null, the first
        // check stays false until some dialog exists, so isShowing is never called on null.
        await(() -> ShadowDialog.getLatestDialog() != previous && ShadowDialog.getLatestDialog().isShowing());
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void noNetworkServerMessageAndSlowNetworkDialogsOneAtATime() {
        logInAsMember();
        prefs().edit().userId().put("99").apply(); // the server knows no such member: /coupon fails
        ConnectivityManager network = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the network can be restored before the retry.
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);

        Activity coupons = start(CouponActivity_.class);
        MaterialDialog offline = awaitDialogAfter(null);
        assertEquals(coupons.getString(R.string.no_network_connection), offline.getTitleView().getText().toString());
        // A second error posted while the offline dialog is up must not open another dialog; the
        // check below confirms the latest dialog is unchanged.
        OttoBus_.getInstance_(coupons).post(new RestErrorEvent(null, "another error"));
        idle();
        assertSame(offline, ShadowDialog.getLatestDialog());

        shadowOf(network).setActiveNetworkInfo(online);
        // With the network back, the negative button starts a fresh coupon screen, and next()
        // gives that new activity.
        offline.getActionButton(DialogAction.NEGATIVE).performClick();
        coupons = next(coupons);
        MaterialDialog message = awaitDialogAfter(offline);
        // The server's refusal for the unknown member id set above appears as the dialog content.
        assertEquals("沒有此會員。", message.getContentView().getText().toString());

        message.getActionButton(DialogAction.POSITIVE).performClick();
        // A network error whose cause is SocketTimeoutException, for the coupon URL, is what the
        // app treats as a slow network.
        OttoBus_.getInstance_(coupons).post(new RestErrorEvent(RetrofitError.networkError(
                MRM.CONFIG.getApiUrl() + "/coupon", new SocketTimeoutException("timeout")), "timeout"));
        MaterialDialog slow = awaitDialogAfter(message);
        assertEquals(coupons.getString(R.string.slow_network_title), slow.getTitleView().getText().toString());
    }
}
