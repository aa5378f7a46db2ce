/*
 * Tests the login flow against MembershipServer: the start screen with its version check, local
 * email checks, the activation-code step, and the preferences written on success. Each step is a
 * fragment swapped into R.id.container, so the fragment helper returns whichever one is current.
 * Server answers arrive on background threads, so every step waits with await before asserting.
 * dialogText reads the latest MaterialDialog. closeDialog presses its positive button, so the next
 * step starts with no dialog open.
 */
package hk.com.fenvolor.mrm;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import hk.com.fenvolor.mrm.presenter.LoginPresenter;
import hk.com.fenvolor.mrm.presenter.LoginPresenter_;
import hk.com.fenvolor.mrm.ui.activity.CardActivity_;
import hk.com.fenvolor.mrm.ui.activity.LoginActivity_;
import hk.com.fenvolor.mrm.ui.fragment.LoginActivateFragment_;
import hk.com.fenvolor.mrm.ui.fragment.LoginEmailFragment_;
import hk.com.fenvolor.mrm.ui.fragment.LoginFragment_;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.androidannotations.api.BackgroundExecutor;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.MembershipServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTestBase {

    /**
     * The address that gets past the email step to activation. After login it is stored with user
     * id "1".
     */
    private static final String MEMBER = "member@example.com";

    @Test
    public void loginScreenOffersLoginAndRegisterAndForcesAnotherVersionToUpdate() {
        // Own executor for the @Background version check, to know when it has answered.
        ThreadPoolExecutor pool = new ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        // With a single-thread pool, getCompletedTaskCount reaches 1 exactly when the one version
        // check ends. The finally block restores the default executor so later tests are
        // unaffected.
        BackgroundExecutor.setExecutor(pool);
        try {
            LoginActivity_ login = start(LoginActivity_.class);
            assertTrue(fragment(login) instanceof LoginFragment_);
            assertTrue(login.findViewById(R.id.login).isShown());
            assertTrue(login.findViewById(R.id.register).isShown());
            await(() -> pool.getCompletedTaskCount() == 1);
            // Idling the main looper after the check has finished lets any dialog it posts appear
            // first. Only then does the null check show that the current version raises no update
            // prompt.
            idle();
            assertNull(ShadowDialog.getLatestDialog());
        } finally {
            BackgroundExecutor.setExecutor(BackgroundExecutor.DEFAULT_EXECUTOR);
            pool.shutdown();
        }

        // Rewriting the installed versionName makes the next launch's check see a different
        // version, and that must bring up the update dialog.
        shadowOf(context().getPackageManager()).getInternalMutablePackageInfo(context().getPackageName()).versionName = "a1.2.0";
        LoginActivity_ old = start(LoginActivity_.class);
        await(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(old.getString(R.string.update_message), dialogText());
    }

    @Test
    public void emailLoginChecksTheAddressThenAsksForTheMailedCode() {
        LoginActivity_ login = start(LoginActivity_.class);
        login.findViewById(R.id.login).performClick();
        idle();
        assertTrue(fragment(login) instanceof LoginEmailFragment_);
        EditText email = (EditText) login.findViewById(R.id.email);

        // An address without a dotted domain is rejected by a toast straight after the click, with
        // no request sent.
        email.setText("member@example");
        login.findViewById(R.id.confirm).performClick();
        assertEquals(login.getString(R.string.login_invalid_email), ShadowToast.getTextOfLatestToast());

        email.setText("nobody@example.com");
        login.findViewById(R.id.confirm).performClick();
        // The field is disabled while the request runs. Waiting until it is enabled again and a
        // dialog shows means the server's answer has been handled.
        await(() -> email.isEnabled() && ShadowDialog.getLatestDialog() != null);
        assertEquals("此電郵未有註冊。", dialogText());
        closeDialog();

        email.setText(MEMBER);
        login.findViewById(R.id.confirm).performClick();
        await(() -> fragment(login) instanceof LoginActivateFragment_);
        // MembershipServer records the code it mailed for each address, and the next test reads it
        // back to log in.
        assertTrue(MembershipServer.lastActivationCode(MEMBER) != null);
    }

    @Test
    public void activationCodeLogsInAndOpensTheCard() {
        LoginActivity_ login = start(LoginActivity_.class);
        login.findViewById(R.id.login).performClick();
        idle();
        ((EditText) login.findViewById(R.id.email)).setText(MEMBER);
        login.findViewById(R.id.confirm).performClick();
        await(() -> fragment(login) instanceof LoginActivateFragment_);
        EditText code = (EditText) login.findViewById(R.id.code);

        // An empty code is rejected by a toast straight after the click, before any request is
        // sent.
        login.findViewById(R.id.submit).performClick();
        assertEquals(login.getString(R.string.login_invalid_activation_code), ShadowToast.getTextOfLatestToast());

        code.setText("wrong");
        login.findViewById(R.id.submit).performClick();
        await(() -> code.isEnabled() && ShadowDialog.getLatestDialog() != null);
        assertEquals("啟動碼錯誤。", dialogText());
        assertTrue(login.findViewById(R.id.submit).isEnabled());
        // A wrong code leaves the member logged out and the submit button usable for another try.
        assertFalse(prefs().login().get());
        closeDialog();

        login.findViewById(R.id.resend).performClick();
        String resent = login.getString(R.string.opening_login_resend_success);
        // The resend answer comes back asynchronously, so the test waits for the toast text rather
        // than reading it at once.
        await(() -> resent.equals(ShadowToast.getTextOfLatestToast()));

        // The code is read after the resend, so the newest mailed code is the one that must log
        // the member in.
        code.setText(MembershipServer.lastActivationCode(MEMBER));
        login.findViewById(R.id.submit).performClick();
        // peekNextStartedActivity waits without consuming the intent, so getNextStartedActivity
        // can still take it on the next line.
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent card = shadowOf(login).getNextStartedActivity();
        assertEquals(CardActivity_.class.getName(), card.getComponent().getClassName());
        assertTrue(prefs().login().get());
        assertEquals("1", prefs().userId().get());
        assertEquals(MEMBER, prefs().email().get());
        assertFalse(prefs().token().get().isEmpty());
    }

    @Test
    public void emailPatternAcceptsUsualAddressesOnly() {
        // getInstance_ builds the presenter bean directly, so isValidEmail is tested without any
        // screen.
        LoginPresenter presenter = LoginPresenter_.getInstance_(context());
        for (String good : new String[]{MEMBER, "chan.tai-man_1+hk@mail.example.com.hk", "AB12@x9.org"}) {
            assertTrue(good, presenter.isValidEmail(good));
        }
        // Rejected cases: empty, no @, no dot in the domain, a one-letter top-level domain, an
        // empty local part, a space, a dot at either end of the local part, a double @, a trailing
        // dot, a hyphen starting a label, and a digit in the top-level domain.
        for (String bad : new String[]{"", "member", "member@example", "@example.com", "member@example.c",
                "mem ber@example.com", ".member@example.com", "member.@example.com", "member@@example.com",
                "member@example.com.", "member@-example.com", "member@example.c0m"}) {
            assertFalse(bad, presenter.isValidEmail(bad));
        }
    }

    private static Fragment fragment(LoginActivity_ login) {
        return login.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static String dialogText() {
        // The assertion that the dialog is still showing stops the test from reading the text of a
        // dialog that was already dismissed.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog.getContentView().getText().toString();
    }

    private static void closeDialog() {
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        idle();
    }
}
