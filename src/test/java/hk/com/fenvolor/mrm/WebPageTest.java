/*
 * Checks that the About and terms screens load the server's HTML, wrapped in a font tag with the
 * app's text colour.
 */
package hk.com.fenvolor.mrm;

import android.app.Activity;
import android.webkit.WebView;

import hk.com.fenvolor.mrm.ui.activity.AboutActivity_;
import hk.com.fenvolor.mrm.ui.activity.TCActivity_;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class WebPageTest extends AppTestBase {

    /**
     * Starts the given screen and waits until its WebView has been given HTML, then returns that
     * HTML.
     */
    private static String page(Class<? extends Activity> screen) {
        final WebView content = (WebView) start(screen).findViewById(R.id.content);
        await(() -> shadowOf(content).getLastLoadDataWithBaseURL() != null);
        return shadowOf(content).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void aboutAndTermsShowServerHtmlInTextColour() {
        String font = "<font color=#333333>"; // R.color.text
        // The expected page is exactly the server's HTML inside the font tag, with nothing else
        // added.
        assertEquals(font + "<h3>關於我們</h3><p>我們在香港設有四間分店。</p></font>", page(AboutActivity_.class));
        assertEquals(font + "<h3>條款及細則</h3><p>會員優惠只限會員本人使用。積分不可兌換現金。</p></font>", page(TCActivity_.class));
    }
}
