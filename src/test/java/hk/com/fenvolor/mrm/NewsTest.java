/*
 * Tests the news list and details, and provides list helpers that the other screen tests reuse.
 * openRow waits for the adapter to report the expected row count, lays the RecyclerView out at a
 * fixed size so view holders exist, taps one row and returns the activity it started.
 * assertPopsUpImage taps a banner and expects a showing dialog whose content is a ZoomView.
 * shareTo registers a chat app that takes plain text, opens the share popup menu and picks the
 * entry with the given id.
 */
package hk.com.fenvolor.mrm;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import hk.com.fenvolor.mrm.ui.activity.NewsActivity_;
import hk.com.fenvolor.mrm.ui.activity.NewsDetailsActivity_;
import hk.com.fenvolor.mrm.ui.view.ZoomView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NewsTest extends AppTestBase {

    @Test
    public void newsListOpensDetailsWithItsContent() {
        Activity details = openRow(start(NewsActivity_.class), 3, 1);
        assertEquals(NewsDetailsActivity_.class, details.getClass());
        // The details page loads its HTML with loadDataWithBaseURL, and the shadow keeps the last
        // data passed, so its content can be searched.
        String html = shadowOf((WebView) details.findViewById(R.id.content)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("New shop in Causeway Bay") && html.contains("Hennessy Road"));
    }

    @Test
    public void newsBannerPopsUpTheImageAndShareSendsTheText() throws Exception {
        Activity details = openRow(start(NewsActivity_.class), 3, 0);
        assertPopsUpImage(details, R.id.banner_layout);

        shareTo(details, R.id.other);
        Intent send = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The intent for the "other" entry names no package, so any app taking text can handle it,
        // here the chat app registered by shareTo.
        assertNull(send.getPackage());
        // The shared text is the news text followed by the banner image's URL under the configured
        // API URL.
        assertEquals("Summer collection arrives  Summer collection arrives " + MRM.CONFIG.getApiUrl() + "/images/news1.png",
                send.getStringExtra(Intent.EXTRA_TEXT));
        shareTo(details, R.id.whatsapp);
        // The R.id.whatsapp entry targets a package that is not registered, so the screen shows
        // the not-found toast instead of sending.
        assertEquals(details.getString(R.string.share_package_not_found), ShadowToast.getTextOfLatestToast());
    }

    static Activity openRow(Activity screen, int rows, int position) {
        return openRow(screen, screen.getWindow().getDecorView(), rows, position);
    }

    /** Waits for the list in the view to hold the given number of rows. */
    static RecyclerView awaitRows(View root, int rows) {
        RecyclerView list = (RecyclerView) root.findViewById(R.id.list);
        // The adapter stays null until data arrives, so it is checked before its count is read.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
        return list;
    }

    /** Waits for the rows, then taps one. */
    static Activity openRow(Activity screen, View root, int rows, int position) {
        RecyclerView list = awaitRows(root, rows);
        // Under Robolectric the list creates no view holders unless it is measured and laid out.
        // Without these calls findViewHolderForAdapterPosition would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        return next(screen);
    }

    static void assertPopsUpImage(Activity details, int banner) {
        details.findViewById(banner).performClick();
        idle();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        assertTrue(((ViewGroup) popup.findViewById(android.R.id.content)).getChildAt(0) instanceof ZoomView);
    }

    /**
     * Taps the toolbar's share item, then the given entry of the social pop-up menu, on a device
     * where only a plain messaging app takes shared text.
     */
    static void shareTo(Activity details, int socialId) throws Exception {
        // checkActivities(true) makes starting an intent that no activity matches fail. That is
        // why the chat activity and its text/plain ACTION_SEND filter are added first.
        shadowOf((Application) context()).checkActivities(true);
        ComponentName chat = new ComponentName("com.example.chat", "com.example.chat.Share");
        IntentFilter text = new IntentFilter(Intent.ACTION_SEND);
        text.addCategory(Intent.CATEGORY_DEFAULT);
        text.addDataType("text/plain");
        shadowOf(context().getPackageManager()).addActivityIfNotPresent(chat);
        shadowOf(context().getPackageManager()).addIntentFilterForActivity(chat, text);

        assertTrue(((Toolbar) details.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.share, 0));
        idle();
        // The share action shows a popup whose content is a ListView of menu items. The loop
        // clicks the item whose id equals socialId and clicks nothing if none matches.
        ListView menu = (ListView) shadowOf((Application) context()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < menu.getCount(); i++) {
            if (((MenuItem) menu.getItemAtPosition(i)).getItemId() == socialId) {
                menu.performItemClick(null, i, i);
            }
        }
        idle();
    }
}
