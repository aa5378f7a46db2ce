/*
 * Checks the More menu for a member and for a guest. A member sees five rows with logout last.
 * Logging out clears the stored session and restarts at the login screen with the task cleared. A
 * guest sees four rows, none of them logout. The version label must begin with the build's version
 * name.
 */
package hk.com.fenvolor.mrm;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import hk.com.fenvolor.mrm.ui.activity.LoginActivity_;
import hk.com.fenvolor.mrm.ui.activity.MoreActivity_;
import hk.com.fenvolor.mrm.ui.activity.SettingsActivity_;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MoreTest extends AppTestBase {

    private static RecyclerView menu(MoreActivity_ more) {
        return (RecyclerView) more.findViewById(R.id.list);
    }

    @Test
    public void moreMenuOpensItemsAndLogsOut() {
        logInAsMember();
        MoreActivity_ more = start(MoreActivity_.class);
        RecyclerView list = menu(more);
        // A member gets five rows: row 1 opens settings and row 4 is logout.
        assertEquals(5, list.getChildCount());
        String version = ((TextView) more.findViewById(R.id.version_label)).getText().toString();
        assertTrue(version, version.startsWith(BuildConfig.VERSION_NAME));

        list.getChildAt(1).performClick();
        assertEquals(SettingsActivity_.class, next(more).getClass());

        assertEquals(context().getString(R.string.nav_logout),
                ((TextView) list.getChildAt(4).findViewById(R.id.title)).getText().toString());
        list.getChildAt(4).performClick();
        Intent login = shadowOf(more).getNextStartedActivity();
        assertEquals(LoginActivity_.class.getName(), login.getComponent().getClassName());
        // The clear-task flag means Back cannot return to the member's screens after logout.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertFalse(prefs().login().get());
        // Logout resets token, user id and email to empty strings rather than null.
        assertEquals("", prefs().token().get());
        assertEquals("", prefs().userId().get());
        assertEquals("", prefs().email().get());
    }

    @Test
    public void guestsGetNoLogout() {
        RecyclerView guest = menu(start(MoreActivity_.class));
        // Without a login the logout row is left out, so four rows remain.
        assertEquals(4, guest.getChildCount());
        String logout = context().getString(R.string.nav_logout);
        for (int i = 0; i < 4; i++) {
            assertFalse(logout.equals(((TextView) guest.getChildAt(i).findViewById(R.id.title)).getText().toString()));
        }
    }
}
