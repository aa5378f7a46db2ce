/*
 * Checks that choosing a language stores its code, switches the default Locale and restarts the
 * screen with a cleared task. The restarted settings screen and the server-loaded About page then
 * appear in that language. The test switches to English and back to Chinese.
 */
package hk.com.fenvolor.mrm;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import hk.com.fenvolor.mrm.ui.activity.AboutActivity_;
import hk.com.fenvolor.mrm.ui.activity.SettingsActivity_;

import java.util.Locale;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends AppTestBase {

    private static String title(Activity screen) {
        return ((TextView) screen.findViewById(R.id.toolbar_title)).getText().toString();
    }

    private static String aboutPage() {
        // Starts a new About screen and returns the HTML it loads into its WebView once loading
        // has happened.
        final WebView page = (WebView) start(AboutActivity_.class).findViewById(R.id.content);
        await(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        return shadowOf(page).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void languageSwitchesScreensAndServerContent() {
        Activity settings = start(SettingsActivity_.class);
        settings.findViewById(R.id.english).performClick();
        assertEquals("en_US", prefs().language().get());
        assertEquals(Locale.US, Locale.getDefault());
        Intent restart = shadowOf(settings).peekNextStartedActivity();
        // FLAG_ACTIVITY_CLEAR_TASK drops the old screens, so each one is rebuilt in the new
        // language.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        settings = next(settings);
        assertEquals("Settings", title(settings));
        assertTrue(aboutPage().contains("About us"));

        // Clicked on the restarted screen, because the first settings screen was replaced.
        settings.findViewById(R.id.chinese).performClick();
        assertEquals("zh_HK", prefs().language().get());
        assertEquals(new Locale("zh", "HK"), Locale.getDefault());
        assertEquals("設定", title(next(settings)));
        assertTrue(aboutPage().contains("關於我們"));
    }
}
