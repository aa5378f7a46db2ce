/*
 * Tests the promotion tabs for a guest and under plan 2. Tab titles are read from the
 * SmartTabLayout once the pager has an adapter. Tab pages are found by the
 * "android:switcher:<pager id>:<position>" tag that the support FragmentPagerAdapter gives its
 * fragments. The guest test covers point labels, the register prompt on Apply, the banner popup
 * and sharing. The plan-two test reloads the raw config with the plan set to 2. It then checks
 * that the gift tab comes first and that a gift page embeds an image and a not-enough-points line
 * for 300 points.
 */
package hk.com.fenvolor.mrm;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import hk.com.fenvolor.mrm.model.Config.Config;
import hk.com.fenvolor.mrm.ui.activity.PromotionActivity_;
import hk.com.fenvolor.mrm.ui.activity.PromotionDetailsActivity_;

import java.util.Scanner;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PromotionTest extends AppTestBase {

    @Test
    public void promotionTabsListAndDetailsAskGuestsToRegister() throws Exception {
        Activity tabs = start(PromotionActivity_.class);
        assertEquals("Fashion", tabTitle(tabs, 0));
        assertEquals("Beauty", tabTitle(tabs, 1));
        // The second tab lists two promotions and the first lists three.
        NewsTest.awaitRows(tab(tabs, 1), 2);
        // A row of the 50-point scarf, reused for the first promotion, which has no points.
        RecyclerView list = NewsTest.awaitRows(tab(tabs, 0), 3);
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        // One holder is bound first to the 50-point row and then to the first row. This checks
        // that rebinding hides the point label again rather than keeping the scarf's visible
        // label.
        list.getAdapter().bindViewHolder(row, 1);
        list.getAdapter().bindViewHolder(row, 0);
        assertEquals(View.GONE, row.itemView.findViewById(R.id.point_label).getVisibility());
        Activity details = NewsTest.openRow(tabs, tab(tabs, 0), 3, 1);
        assertEquals(PromotionDetailsActivity_.class, details.getClass());
        // The points are shown through the point_text format, filled with "50".
        assertEquals(String.format(details.getString(R.string.point_text), "50"),
                ((TextView) details.findViewById(R.id.point_label)).getText().toString());

        // A guest who presses Apply gets the register-first dialog instead of a scan.
        details.findViewById(R.id.apply).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(details.getString(R.string.shop_register_first), dialog.getContentView().getText().toString());

        NewsTest.assertPopsUpImage(details, R.id.banner_image);
        NewsTest.shareTo(details, R.id.other);
        // The shared text is the title, two spaces, then the promotion's HTML description
        // unchanged.
        assertEquals("Free scarf  <p>A scarf for 50 points.</p>",
                shadowOf(details).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void planTwoPutsGiftsFirstAndShowsTheMembersQrCode() {
        Scanner raw = new Scanner(context().getResources().openRawResource(R.raw.config), "UTF-8");
        // Replacing the plan value in the raw JSON text before parsing switches the plan without a
        // second config file. The "\\A" delimiter reads the whole stream as one token. If the
        // pattern misses the file's exact spacing, the plan stays 1 and the next assertion fails.
        MRM.CONFIG = new Gson().fromJson(raw.useDelimiter("\\A").next().replace("\"mrmPlan\": \"1\"", "\"mrmPlan\": \"2\""), Config.class);
        assertEquals(2, MRM.CONFIG.getMrmPlanInteger());
        logInAsMember();
        // Stores 300 points, the number the gift page's not-enough-points message must show.
        prefs().edit().point().put(300).apply();

        Activity tabs = start(PromotionActivity_.class);
        assertEquals(tabs.getString(R.string.nav_gift), tabTitle(tabs, 0));
        assertEquals("Fashion", tabTitle(tabs, 1));
        Activity details = NewsTest.openRow(tabs, tab(tabs, 0), 2, 1);
        String html = shadowOf((WebView) details.findViewById(R.id.web_view)).getLastLoadDataWithBaseURL().data;
        // The data URI img shows an image inlined into the page. The last clause checks the
        // not_enough_point message formatted with 300.
        assertTrue(html, html.contains("Gift card $500") && html.contains("<img src=\"data:image")
                && html.contains(String.format(details.getString(R.string.not_enough_point), 300)));
    }

    static String tabTitle(Activity tabs, int position) {
        await(() -> ((ViewPager) tabs.findViewById(R.id.pager)).getAdapter() != null);
        return ((TextView) ((SmartTabLayout) tabs.findViewById(R.id.tab)).getTabAt(position)).getText().toString();
    }

    /** The page of the given tab. */
    static View tab(Activity tabs, int position) {
        ViewPager pager = (ViewPager) tabs.findViewById(R.id.pager);
        // FragmentPagerAdapter tags each page fragment with the pager id and position. The page
        // exists only once the pager has created it, hence the wait on the next line.
        String tag = "android:switcher:" + pager.getId() + ":" + position;
        await(() -> ((AppCompatActivity) tabs).getSupportFragmentManager().findFragmentByTag(tag) != null);
        return ((AppCompatActivity) tabs).getSupportFragmentManager().findFragmentByTag(tag).getView();
    }
}
