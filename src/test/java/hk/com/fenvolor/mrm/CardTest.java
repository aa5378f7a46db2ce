/*
 * Robolectric tests of the membership card screen against the local membership server. They cover
 * the profile face built from the config's card fields, the pop-ups for a newly activated member
 * and an outdated app, and the second plan's brand, logo and QR face. The static helpers are also
 * used by other tests. openCard starts CardActivity_ and polls until the first row shows the given
 * text. face returns the card container's current child. logInAsNewMember registers a member
 * through the service and stores its login in prefs.
 */
package hk.com.fenvolor.mrm;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;

import hk.com.fenvolor.mrm.model.Config.Config;
import hk.com.fenvolor.mrm.model.wrapper.Register;
import hk.com.fenvolor.mrm.ui.activity.CardActivity_;
import hk.com.fenvolor.mrm.ui.view.CardProfileView;
import hk.com.fenvolor.mrm.ui.view.CardQRCodeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static hk.com.fenvolor.mrm.RegisterTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CardTest extends AppTestBase {

    @Test
    public void cardShowsTheMembersProfileFromConfigFields() {
        logInAsMember();
        Activity card = openCard("Chan Tai Man");
        // The label is the config's first card entry for the current language pref, so the
        // expectation follows whatever language prefs hold.
        String language = prefs().language().get();
        assertEquals(MRM.CONFIG.getCard().get(0).get(language), text(card, R.id.label_name));
        assertEquals("MRM000001", text(card, R.id.member_id));
        assertEquals("3月5日", text(card, R.id.birthday));
        assertEquals(card.getString(R.string.profile_activate), text(card, R.id.status));
        assertEquals("300", text(card, R.id.five));
        // No dialog is expected for an activated member on this screen.
        assertNull(ShadowDialog.getLatestDialog());

        card.findViewById(R.id.information).performClick();
        assertTrue(face(card) instanceof CardProfileView);
    }

    @Test
    public void newlyActivatedMemberAndOutdatedAppGetPopUps() {
        logInAsMember();
        // Prefs say not activated while the server's member is, and the version name is set to one
        // the app treats as outdated. Both pop-ups must show, and the pref ends up true.
        prefs().edit().activated().put(false).apply();
        shadowOf(context().getPackageManager()).getInternalMutablePackageInfo(context().getPackageName()).versionName = "a1.3.0";
        final Activity card = openCard("Chan Tai Man");
        await(new Callable<Boolean>() {
            public Boolean call() {
                List<String> shown = new ArrayList<>();
                // getShownDialogs holds every dialog shown so far, so the two messages may appear
                // in either order, and earlier dialogs still count.
                for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                    shown.add(((MaterialDialog) dialog).getContentView().getText().toString());
                }
                return shown.contains(card.getString(R.string.become_valid_member))
                        && shown.contains(card.getString(R.string.update_message));
            }
        });
        assertTrue(prefs().activated().get());
    }

    @Test
    public void planTwoShowsBrandAndQRCodeAndFlipsToTheQRFace() {
        Scanner scanner = new Scanner(context().getResources().openRawResource(R.raw.config), "UTF-8");
        // Reads the bundled config whole with the \A delimiter, then switches mrmPlan from 1 to 2
        // by regex. If the text has no such entry, replaceFirst leaves the JSON unchanged.
        String json = scanner.useDelimiter("\\A").next().replaceFirst("\"mrmPlan\"\\s*:\\s*\"1\"", "\"mrmPlan\": \"2\"");
        scanner.close();
        MRM.CONFIG = new Gson().fromJson(json, Config.class);
        logInAsMember();
        Activity card = openCard(MRM.CONFIG.getBrand());
        // In plan 2 the rows shift: member_id shows the name and birthday shows the member id.
        assertEquals("Chan Tai Man", text(card, R.id.member_id));
        assertEquals("MRM000001", text(card, R.id.birthday));
        // Widths of 375 and 500 check that the logo and the QR image were set as bitmaps of those
        // sizes.
        assertEquals(375, ((BitmapDrawable) ((ImageView) card.findViewById(R.id.logo)).getDrawable()).getBitmap().getWidth());

        card.findViewById(R.id.information).performClick();
        assertTrue(face(card) instanceof CardQRCodeView);
        assertEquals(500, ((BitmapDrawable) ((ImageView) card.findViewById(R.id.qrcode_image)).getDrawable()).getBitmap().getWidth());
        card.findViewById(R.id.close).performClick();
        assertTrue(face(card) instanceof CardProfileView);
    }

    /**
     * Opens the card and waits until its profile face shows the given first row.
     */
    static Activity openCard(final String name) {
        final Activity card = start(CardActivity_.class);
        // Polls because the profile comes from the server. Both plans wait for label_name to
        // exist, then read label_name in plan 2 and name otherwise.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return card.findViewById(R.id.label_name) != null
                        && name.equals(text(card, MRM.CONFIG.getMrmPlanInteger() == 2 ? R.id.label_name : R.id.name));
            }
        });
        return card;
    }

    static Object face(Activity card) {
        // The face is the card container's first child, which changes as the card flips.
        return ((ViewGroup) card.findViewById(R.id.card)).getChildAt(0);
    }

    /**
     * A new member, still pending, registered on the server and logged in on this device.
     */
    static void logInAsNewMember() {
        // api_user and api_pass come from the config. The returned user id and token are stored in
        // prefs with the same email, so later calls act as this member.
        Map<String, String> form = new HashMap<>();
        form.put("email", "siu.ming@example.com");
        form.put("name", "Wong Siu Ming");
        form.put("api_user", MRM.CONFIG.getUsername());
        form.put("api_pass", MRM.CONFIG.getPassword());
        Register register = MRM.SERVICE.register(form);
        prefs().edit().login().put(true).activated().put(false).email().put("siu.ming@example.com")
                .userId().put(register.getData().getUserId()).token().put(register.getData().getToken()).apply();
    }
}
