/*
 * Robolectric tests of card activation by QR code and by beacon, run against the local membership
 * server. Each test starts with a newly registered member who is not activated yet. It drives the
 * QR or Bluetooth screen by feeding scanner text or placing beacons in range, then checks the
 * dialogs, the activated pref, the screen's result and the card's status. The helpers follow one
 * order: the card opens a screen, the test acts on that screen, and the screen's result code is
 * handed back to the card with the intent that opened it.
 */
package hk.com.fenvolor.mrm;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.jaalee.sdk.Beacon;
import com.jaalee.sdk.BeaconManager;

import hk.com.fenvolor.mrm.bean.Navigator_;
import hk.com.fenvolor.mrm.ui.activity.BluetoothActivity_;
import hk.com.fenvolor.mrm.ui.activity.CardActivity;
import hk.com.fenvolor.mrm.ui.activity.QRCodeActivity_;
import hk.com.fenvolor.mrm.ui.view.CardActivateView;
import hk.com.fenvolor.mrm.ui.view.CardProfileView;

import java.util.concurrent.Callable;

import me.dm7.barcodescanner.zbar.ZBarScannerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowToast;

import static hk.com.fenvolor.mrm.CardTest.face;
import static hk.com.fenvolor.mrm.CardTest.logInAsNewMember;
import static hk.com.fenvolor.mrm.CardTest.openCard;
import static hk.com.fenvolor.mrm.RegisterTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ActivationTest extends AppTestBase {

    /**
     * A UUID that is not the configured one; the tests expect QR codes and beacons carrying it to
     * be refused or ignored.
     */
    private static final String OTHER_UUID = "E2C56DB5-DFFB-48D2-B060-D0F5A71096E0";

    @Before
    public void logInAsPendingMember() throws Exception {
        // Registers a fresh member through the service so the stored token is valid, and leaves
        // activated false in prefs.
        logInAsNewMember();
    }

    @Test
    public void qrCodeOfAShopActivatesTheCard() throws Exception {
        Activity card = openCard("Wong Siu Ming");
        // Asks the card to open the QR screen. The peek leaves the intent queued so next() can
        // start it, and the same intent is later used to hand the result back.
        Navigator_.getInstance_(card).transit("nav_qr", CardActivity.REQ_QR_SCAN);
        Intent intent = shadowOf(card).peekNextStartedActivity();
        Activity qr = next(card);
        // A wrong code, then a refusal while offline and Retry: the screen reads the next code.
        scan(qr, "{\"udid\": oops");
        // The active network info is kept so it can be restored after the offline attempt.
        ConnectivityManager network = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // With no active network, a well-formed code gets the no-network dialog instead of a
        // server answer.
        shadowOf(network).setActiveNetworkInfo(null);
        scan(qr, "{\"udid\":\"" + MRM.CONFIG.getUuid() + "\",\"major\":999,\"minor\":1}");
        MaterialDialog offline = awaitDialog(qr.getString(R.string.no_network_connection_message));
        // The network comes back before the dialog's negative button is pressed, so the following
        // scan can reach the server.
        shadowOf(network).setActiveNetworkInfo(online);
        offline.getActionButton(DialogAction.NEGATIVE).performClick();
        assertFalse(offline.isShowing());
        // Major 100 with the configured UUID is the code the server accepts here, so
        // confirmActivation finds the activation dialog.
        scan(qr, "{\"udid\":\"" + MRM.CONFIG.getUuid() + "\",\"major\":100,\"minor\":1}");
        confirmActivation(qr, card, intent);
    }

    @Test
    public void qrCodesOfNoShopAreRefused() throws Exception {
        // Three codes the device rejects itself: malformed JSON, a foreign UUID and a non-numeric
        // major. Each must show the invalid_qr_code toast and leave loading hidden.
        String[] refused = {"{\"udid\": oops", "{\"udid\":\"" + OTHER_UUID + "\",\"major\":100,\"minor\":1}",
                "{\"udid\":\"" + MRM.CONFIG.getUuid() + "\",\"major\":\"A\",\"minor\":1}"};
        for (String contents : refused) {
            // Each case starts a new QR screen because decode clears the scanner's result handler
            // after one read.
            Activity qr = start(QRCodeActivity_.class);
            scan(qr, contents);
            assertEquals(qr.getString(R.string.invalid_qr_code), ShadowToast.getTextOfLatestToast());
            assertEquals(View.GONE, qr.findViewById(R.id.loading).getVisibility());
        }
        Activity qr = start(QRCodeActivity_.class);
        // A well-formed code with major 999 gets past the device check, the server's refusal text
        // arrives as a dialog, and activated stays false.
        scan(qr, "{\"udid\":\"" + MRM.CONFIG.getUuid() + "\",\"major\":999,\"minor\":1}");
        assertEquals("這不是我們的分店。", awaitDialog("這不是我們的分店。").getContentView().getText().toString());
        assertFalse(prefs().activated().get());
    }

    @Test
    public void beaconOfAShopActivatesTheCard() {
        Activity card = openCard("Wong Siu Ming");
        Navigator_.getInstance_(card).transit("nav_bt", CardActivity.REQ_BLUETOOTH);
        Intent intent = shadowOf(card).peekNextStartedActivity();
        // Built from the card's intent so the screen's result can be routed back to the card;
        // pause, stop and destroy close its lifecycle at the end.
        ActivityController<BluetoothActivity_> bt = Robolectric.buildActivity(BluetoothActivity_.class, intent).setup();
        // Beacon arguments as used here: configured UUID, major 100, minor 1 and -45 dBm, which is
        // stronger than the -50 limit.
        BeaconManager.placeInRange(new Beacon(MRM.CONFIG.getUuid(), 100, 1, -45));
        confirmActivation(bt.get(), card, intent);
        bt.pause().stop().destroy();
    }

    @Test
    public void onlyTheStrongestBeaconOfTheBrandAtFiftyDbmOrNearerCounts() {
        ActivityController<BluetoothActivity_> bt = Robolectric.buildActivity(BluetoothActivity_.class).setup();
        View loading = bt.get().findViewById(R.id.loading);
        // Neither beacon counts: the brand beacon at -51 dBm is weaker than -50, and the -40 dBm
        // beacon has another UUID. After idling, loading is still hidden.
        BeaconManager.placeInRange(new Beacon(MRM.CONFIG.getUuid(), 100, 1, -51));
        BeaconManager.placeInRange(new Beacon(OTHER_UUID, 100, 1, -40));
        idle();
        assertEquals(View.GONE, loading.getVisibility());

        BeaconManager.clearRange();
        // Of three brand beacons, 100/2 at -50 dBm is the strongest and sits at the limit, so it
        // is the one that counts over 999/1 at -55 and 999/2 at -60. The activation dialog then
        // appears.
        BeaconManager.placeInRange(new Beacon(MRM.CONFIG.getUuid(), 999, 1, -55),
                new Beacon(MRM.CONFIG.getUuid(), 100, 2, -50), new Beacon(MRM.CONFIG.getUuid(), 999, 2, -60));
        assertEquals(bt.get().getString(R.string.member_activate_message),
                awaitDialog(bt.get().getString(R.string.member_activate_message)).getContentView().getText().toString());
        bt.pause().stop().destroy();
    }

    @Test
    public void activateFaceAndFootNoteLinksPickBeaconOrQRCode() {
        // Tapping information shows the activate face for this pending member.
        final CardActivity card = (CardActivity) openCard("Wong Siu Ming");
        card.findViewById(R.id.information).performClick();
        View activate = (View) face(card);
        assertTrue(activate instanceof CardActivateView);
        // With Bluetooth off, activate asks to enable it. Cancelling that request opens the QR
        // screen, and approving the same request opens the Bluetooth screen.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        activate.performClick();
        Intent ask = shadowOf(card).getNextStartedActivity();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, ask.getAction());
        shadowOf(card).receiveResult(ask, Activity.RESULT_CANCELED, null);
        Intent qrIntent = opened(card, QRCodeActivity_.class);
        shadowOf(card).receiveResult(ask, Activity.RESULT_OK, null);
        opened(card, BluetoothActivity_.class);

        // Each screen's foot-note link finishes it with a result that sends the card to the other
        // method: from QR to Bluetooth, then from Bluetooth back to QR.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Activity qr = start(QRCodeActivity_.class, qrIntent);
        clickLink(qr);
        assertTrue(qr.isFinishing());
        shadowOf(card).receiveResult(qrIntent, shadowOf(qr).getResultCode(), null);
        Intent btIntent = opened(card, BluetoothActivity_.class);
        ActivityController<BluetoothActivity_> bt = Robolectric.buildActivity(BluetoothActivity_.class, btIntent).setup();
        clickLink(bt.get());
        assertTrue(bt.get().isFinishing());
        shadowOf(card).receiveResult(btIntent, shadowOf(bt.get()).getResultCode(), null);
        opened(card, QRCodeActivity_.class);
        bt.pause().stop().destroy();
        // A device without Bluetooth scans the QR code.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        activate.performClick();
        opened(card, QRCodeActivity_.class);

        // Close turns the card back to its profile face.
        card.findViewById(R.id.close).performClick();
        assertTrue(face(card) instanceof CardProfileView);
    }

    /**
     * Hands the text to the result handler the screen registered, as ZBar's decoder does.
     */
    private static void scan(Activity qr, String contents) throws Exception {
        // The scanner is the frame's first child; decode passes the text to its handler and idles
        // the main looper.
        decode((ZBarScannerView) ((ViewGroup) qr.findViewById(R.id.frame)).getChildAt(0), contents);
    }

    private static void clickLink(Activity activity) {
        TextView footNote = (TextView) activity.findViewById(R.id.foot_note);
        Spanned text = (Spanned) footNote.getText();
        // Fires the first clickable span in the foot note, as tapping its link would.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(footNote);
    }

    private static Intent opened(Activity from, Class<?> type) {
        // getNextStartedActivity consumes the intent, so repeated calls check each opened screen
        // in turn.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Confirms the activation dialog, hands the screen's result to the card and waits for the
     * card to show the server's new status.
     */
    private static void confirmActivation(Activity screen, final Activity card, Intent intent) {
        // The positive button must set activated in prefs and finish the screen before the result
        // is passed to the card.
        MaterialDialog dialog = awaitDialog(screen.getString(R.string.member_activate_message));
        assertEquals(screen.getString(R.string.member_activate_message), dialog.getContentView().getText().toString());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(prefs().activated().get());
        assertTrue(screen.isFinishing());
        shadowOf(card).receiveResult(intent, shadowOf(screen).getResultCode(), null);
        // Polls for up to 15 seconds, the base await limit, until the card's status row reads
        // profile_activate.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return card.findViewById(R.id.status) != null
                        && card.getString(R.string.profile_activate).equals(text(card, R.id.status));
            }
        });
    }
}
