/*
 * Checks the bottom buttons against the configured main menu. Each button's label comes from
 * C.MENU_LABEL for its configured entry. The current section's button uses its highlighted
 * drawable. Tapping the current section starts nothing, while other sections start with the task
 * cleared. Adding a sixth entry at the front shows that only five buttons are drawn and the
 * entries shift by one.
 */
package hk.com.fenvolor.mrm;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import hk.com.fenvolor.mrm.ui.activity.CouponActivity_;
import hk.com.fenvolor.mrm.ui.activity.LoginActivity_;
import hk.com.fenvolor.mrm.ui.activity.MoreActivity_;
import hk.com.fenvolor.mrm.ui.activity.NewsActivity_;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NavigationTest extends AppTestBase {

    private static int icon(LinearLayout buttons, int i) {
        // Index 1 of getCompoundDrawables is the top drawable. The shadow reports the resource it
        // was created from, so buttons can be compared by drawable id.
        return shadowOf(((TextView) buttons.getChildAt(i)).getCompoundDrawables()[1]).getCreatedFromResId();
    }

    @Test
    public void bottomButtonsHighlightCurrentAndChangeSection() {
        NewsActivity_ news = start(NewsActivity_.class);
        LinearLayout buttons = (LinearLayout) news.findViewById(R.id.wrapper);
        assertEquals(5, buttons.getChildCount());
        for (int i = 0; i < 5; i++) {
            assertEquals(context().getString(C.MENU_LABEL.get(MRM.CONFIG.getMenu().getMain().get(i))),
                    ((TextView) buttons.getChildAt(i)).getText().toString());
        }
        // On the news screen the news button, at index 1, uses the "on" drawable, while the card
        // button at index 0 keeps its plain one.
        assertEquals(R.drawable.ic_nav_news_on, icon(buttons, 1));
        assertEquals(R.drawable.ic_nav_portrait, icon(buttons, 0));

        buttons.getChildAt(1).performClick();
        // Tapping the section already shown starts no activity.
        assertNull(shadowOf(news).getNextStartedActivity());
        buttons.getChildAt(3).performClick();
        Intent coupons = shadowOf(news).getNextStartedActivity();
        assertEquals(CouponActivity_.class.getName(), coupons.getComponent().getClassName());
        assertTrue((coupons.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // A guest's card section is the login screen.
        buttons.getChildAt(0).performClick();
        assertEquals(LoginActivity_.class.getName(), shadowOf(news).getNextStartedActivity().getComponent().getClassName());

        // Six sections configured: the sixth has no button and is shown unhighlighted.
        MRM.CONFIG.getMenu().getMain().add(0, "nav_shop");
        buttons = (LinearLayout) start(MoreActivity_.class).findViewById(R.id.wrapper);
        assertEquals(5, buttons.getChildCount());
        // With one entry inserted at the front, the coupon section moves from index 3 to 4. It is
        // drawn with its plain drawable because the More screen is current.
        assertEquals(R.drawable.ic_nav_coupon, icon(buttons, 4));
    }
}
