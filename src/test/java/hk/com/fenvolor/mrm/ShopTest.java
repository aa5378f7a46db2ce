/*
 * Checks the shop screen: the region tabs and the shop list fill from the server, the pin button
 * opens a map intent, and the dial button asks before placing a call.
 */
package hk.com.fenvolor.mrm;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import hk.com.fenvolor.mrm.ui.activity.ShopActivity_;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShopTest extends AppTestBase {

    @Test
    public void shopTabsListShopsWithMapAndDial() {
        final ShopActivity_ shops = start(ShopActivity_.class);
        final SmartTabLayout tabs = (SmartTabLayout) shops.findViewById(R.id.tab);
        // Tabs arrive asynchronously, so this waits for a second tab before reading the first.
        await(() -> tabs.getTabAt(1) != null);
        assertEquals("Hong Kong Island", ((TextView) tabs.getTabAt(0)).getText().toString());
        final RecyclerView list = (RecyclerView) shops.findViewById(R.id.list);
        // The first tab's list holds two shops, and row 0 is checked.
        await(() -> list.getChildCount() == 2);
        View row = list.getChildAt(0);
        assertEquals("Central", ((TextView) row.findViewById(R.id.name)).getText().toString());

        row.findViewById(R.id.pin).performClick();
        Intent map = shadowOf(shops).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        // The URI is passed as the failure message so a mismatch shows the actual value.
        assertTrue(map.getDataString(), map.getDataString().startsWith("geo:22.2810,114.1580"));

        row.findViewById(R.id.dial).performClick();
        idle();
        // Dial does not call straight away: no intent is queued until the dialog is confirmed.
        assertEquals(null, shadowOf(shops).getNextStartedActivity());
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(((MaterialDialog) ask).getContentView().getText().toString().contains("+852 2123 4567"));
        ((MaterialDialog) ask).getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        Intent call = shadowOf(shops).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The number is passed on exactly as shown, spaces included.
        assertEquals("tel:+852 2123 4567", call.getDataString());
    }
}
