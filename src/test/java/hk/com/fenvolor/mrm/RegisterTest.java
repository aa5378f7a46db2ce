/*
 * Drives the registration form on the login screen through Robolectric. The form is found by child
 * position, in the order of MRM.CONFIG's form list: row 0 is email, 1 name, 2 phone, 3 the
 * birthday picker and 4 the age spinner. The first test fills every row, ticks the terms box and
 * follows a successful registration to the member card. The second test shows how confirm is
 * refused: local checks come first, then the terms box, then the server's answer in a dialog.
 * Confirm stays enabled after each local refusal.
 */
package hk.com.fenvolor.mrm;

import android.app.Activity;
import android.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import hk.com.fenvolor.mrm.ui.activity.CardActivity_;
import hk.com.fenvolor.mrm.ui.activity.LoginActivity_;
import hk.com.fenvolor.mrm.ui.activity.TCActivity_;
import hk.com.fenvolor.mrm.ui.view.CheckboxView;
import hk.com.fenvolor.mrm.ui.view.CheckboxView_;
import hk.com.fenvolor.mrm.ui.view.FormFieldView;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RegisterTest extends AppTestBase {

    @Test
    public void registerFromLoginScreenOpensTheNewMembersCard() {
        final Activity login = openRegisterForm();
        LinearLayout form = (LinearLayout) login.findViewById(R.id.form);
        // One child view per configured field, so row indices used by field() and pickDate() line
        // up with the config list.
        assertEquals(MRM.CONFIG.getForm().size(), form.getChildCount());
        fill(login, "siu.ming@example.com", "Wong Siu Ming", "91234567");

        // Picking April first makes the next opening of the picker start on April.
        // NumberPicker.setValue does not fire value-change listeners, so setting month 12
        // afterwards leaves the day range at 30.
        pickDate(login, 4, 30);
        // Opened again on April, the days run to 30.
        assertEquals(30, pickDate(login, 12, 25).getMaxValue());
        ((Spinner) form.getChildAt(4).findViewById(R.id.spinner_value)).setSelection(2);
        // Lets the spinner's selection callback run before the age text is read.
        idle();
        // The form shows the picked birthday as day/month, so month 12 and day 25 give "25/12".
        assertEquals("25/12", field(login, 3).getText().toString());
        // The age row shows entry 2 of that field's option list for the current language, matching
        // the spinner index selected above.
        assertEquals(MRM.CONFIG.getForm().get(4).getAgeoptions().get(prefs().language().get()).get(2),
                field(login, 4).getText().toString());

        login.findViewById(R.id.tc).findViewById(R.id.selection_checkbox).performClick();
        login.findViewById(R.id.confirm).performClick();
        // The card is opened only after the server answers, so this waits until a start is queued
        // rather than reading it at once.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(login).peekNextStartedActivity() != null;
            }
        });
        final Activity card = next(login);
        assertEquals(CardActivity_.class, card.getClass());
        await(new Callable<Boolean>() {
            public Boolean call() {
                return "Wong Siu Ming".equals(text(card, R.id.name));
            }
        });
        // The card renders the same birthday that the form showed as "25/12" in a different
        // format.
        assertEquals("MRM001001", text(card, R.id.member_id));
        assertEquals("12月25日", text(card, R.id.birthday));
        assertEquals(card.getString(R.string.profile_pending), text(card, R.id.status));
        // The email entered on the form is kept in preferences after a successful registration.
        assertEquals("siu.ming@example.com", prefs().email().get());
    }

    @Test
    public void registerChecksFormAndTermsFirstAndShowsTheServersRefusal() {
        final Activity login = openRegisterForm();
        View tc = login.findViewById(R.id.tc);
        // A tick box laid out without text shows none.
        CheckboxView plain = CheckboxView_.build(login, Robolectric.buildAttributeSet().build());
        // An empty attribute set means no text attribute, so the message view is empty.
        assertEquals("", ((TextView) plain.findViewById(R.id.message_text)).getText().toString());
        String nameLabel = MRM.CONFIG.getForm().get(1).getLabel().get(prefs().language().get());
        // Each row is email, name, phone and the expected toast, and each row breaks one rule. The
        // missing-name message embeds field 1's label in the current language.
        String[][] cases = {
                {"siu.ming@example.com", "", "91234567", login.getString(R.string.register_missing_field, nameLabel)},
                {"siu.ming@example", "Wong Siu Ming", "91234567", login.getString(R.string.login_invalid_email)},
                {"siu.ming@example.com", "Wong Siu Ming", "9123-4567", login.getString(R.string.register_invalid_phone)},
        };
        // Ticks the terms box first, so the terms check cannot hide the field errors under test.
        tc.findViewById(R.id.selection_checkbox).performClick();
        for (String[] c : cases) {
            fill(login, c[0], c[1], c[2]);
            login.findViewById(R.id.confirm).performClick();
            idle();
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
            assertTrue(login.findViewById(R.id.confirm).isEnabled());
        }

        // The box toggles, so this second click unticks it. A valid form is then refused for the
        // terms alone.
        tc.findViewById(R.id.selection_checkbox).performClick();
        fill(login, "siu.ming@example.com", "Wong Siu Ming", "91234567");
        login.findViewById(R.id.confirm).performClick();
        idle();
        assertEquals(login.getString(R.string.register_agree_tc), ShadowToast.getTextOfLatestToast());
        assertTrue(login.findViewById(R.id.confirm).isEnabled());
        // getNextStartedActivity consumes the queued start, so the check at the terms link below
        // sees only the start caused by that click.
        assertNull(shadowOf(login).getNextStartedActivity());

        // Tapping the terms text, as opposed to the box, opens the terms screen.
        tc.findViewById(R.id.message_text).performClick();
        assertEquals(TCActivity_.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        tc.findViewById(R.id.selection_checkbox).performClick();
        // This email is already registered on the server, so local checks pass and the refusal
        // comes back from the server.
        fill(login, "member@example.com", "Chan Tai Man", "91234567");
        login.findViewById(R.id.confirm).performClick();
        // Waits for both the dialog and an enabled confirm button before the message is read.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null && login.findViewById(R.id.confirm).isEnabled();
            }
        });
        assertEquals("此電郵已經註冊。", ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    /**
     * Starts the login screen and switches it to the registration form. idle() lets the form rows
     * be added before callers look them up.
     */
    private static Activity openRegisterForm() {
        Activity login = start(LoginActivity_.class);
        login.findViewById(R.id.register).performClick();
        idle();
        return login;
    }

    /** Opens the birthday picker, sets the month and day and confirms; gives the day picker. */
    private static NumberPicker pickDate(Activity login, int month, int day) {
        ((LinearLayout) login.findViewById(R.id.form)).getChildAt(3).findViewById(R.id.date_value).performClick();
        // The picker is a DialogFragment shown asynchronously, so the main looper must run before
        // it can be found by its "time_picker" tag.
        idle();
        DialogFragment picker = (DialogFragment) login.getFragmentManager().findFragmentByTag("time_picker");
        NumberPicker days = (NumberPicker) picker.getDialog().findViewById(R.id.day);
        ((NumberPicker) picker.getDialog().findViewById(R.id.month)).setValue(month);
        days.setValue(day);
        // Confirming writes the picked date into row 3. The days picker is returned so a caller
        // can check the range it had.
        picker.getDialog().findViewById(R.id.confirm).performClick();
        idle();
        return days;
    }

    private static EditText field(Activity activity, int row) {
        // Every row is a FormFieldView, so the date and age rows also give their EditText, which
        // shows the chosen value.
        return ((FormFieldView) ((LinearLayout) activity.findViewById(R.id.form)).getChildAt(row)).getField();
    }

    private static void fill(Activity activity, String email, String name, String phone) {
        field(activity, 0).setText(email);
        field(activity, 1).setText(name);
        field(activity, 2).setText(phone);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
