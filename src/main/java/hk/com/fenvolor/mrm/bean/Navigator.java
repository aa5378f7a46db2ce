/*
 * Turns a C.NAV_* key into a screen start. Every overload ends in the four-argument transit, which
 * handles the map and popup keys itself, maps other keys to an Activity class through getTarget,
 * and adds task-clearing flags for login, card and the config's main menu keys. The bound context
 * decides how the intent starts: an Activity can start for a result, and any other context needs a
 * new task. reset returns to login on a cleared task.
 */
package hk.com.fenvolor.mrm.bean;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.bumptech.glide.Glide;

import hk.com.fenvolor.mrm.C;
import hk.com.fenvolor.mrm.MRM;
import hk.com.fenvolor.mrm.Prefs_;
import hk.com.fenvolor.mrm.ui.activity.AboutActivity_;
import hk.com.fenvolor.mrm.ui.activity.BluetoothActivity_;
import hk.com.fenvolor.mrm.ui.activity.CardActivity_;
import hk.com.fenvolor.mrm.ui.activity.CouponActivity_;
import hk.com.fenvolor.mrm.ui.activity.CouponDetailsActivity_;
import hk.com.fenvolor.mrm.ui.activity.LoginActivity_;
import hk.com.fenvolor.mrm.ui.activity.MoreActivity_;
import hk.com.fenvolor.mrm.ui.activity.NewsActivity_;
import hk.com.fenvolor.mrm.ui.activity.NewsDetailsActivity_;
import hk.com.fenvolor.mrm.ui.activity.PromotionActivity_;
import hk.com.fenvolor.mrm.ui.activity.PromotionBTScanActivity_;
import hk.com.fenvolor.mrm.ui.activity.PromotionDetailsActivity_;
import hk.com.fenvolor.mrm.ui.activity.PromotionQRScanActivity_;
import hk.com.fenvolor.mrm.ui.activity.QRCodeActivity_;
import hk.com.fenvolor.mrm.ui.activity.SettingsActivity_;
import hk.com.fenvolor.mrm.ui.activity.ShopActivity_;
import hk.com.fenvolor.mrm.ui.activity.TCActivity_;
import hk.com.fenvolor.mrm.ui.view.ZoomView;
import hk.com.fenvolor.mrm.ui.view.ZoomView_;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.sharedpreferences.Pref;

/**
 * Opens the screen behind a navigation key (C.NAV_*). Unknown keys do nothing.
 */
@EBean
public class Navigator {

    /**
     * -1 means no result is wanted; any other value, including 0, makes transit use
     * startActivityForResult.
     */
    private static final int NO_REQUEST = -1;

    @RootContext
    Context mContext;

    @Pref
    Prefs_ mPrefs;

    public void transit(String key) {
        transit(key, null, NO_REQUEST);
    }

    /**
     * The request code is honoured only when this navigator holds an Activity; with another
     * context the screen starts as a plain new task and no result comes back.
     */
    public void transit(String key, int requestCode) {
        transit(key, null, requestCode);
    }

    public void transit(String key, Intent extras) {
        transit(key, extras, NO_REQUEST);
    }

    /**
     * The extras go onto the started intent. With a request code the screen is started for a
     * result, which comes back to the Activity this navigator was built with.
     */
    public void transit(String key, Intent extras, int requestCode) {
        // Map and popup keys are handled before the Activity lookup and read their data from
        // extras, so for them extras must be non-null.
        if (C.NAV_MAP.equals(key)) {
            showMap(extras);
            return;
        }
        if (C.NAV_POPUP.equals(key)) {
            // The popup key expects the image URL under the extra_url key.
            showPopup(extras.getStringExtra("extra_url"));
            return;
        }

        Class<?> target = getTarget(key);
        if (target == null) {
            return;
        }

        Intent intent = new Intent(mContext, target);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // A section of the bottom navigation (and the login/card entry points) replaces the task,
        // so switching sections does not pile up screens.
        if (C.NAV_LOGIN.equals(key) || C.NAV_CARD.equals(key)
                || MRM.CONFIG.getMenu().getMain().contains(key)) {
            // For the card key this also holds when a guest is sent to the login screen instead.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }

        // Only an Activity can receive a result, so the request code is ignored for any other
        // context.
        if (mContext instanceof Activity) {
            if (requestCode != NO_REQUEST) {
                ((Activity) mContext).startActivityForResult(intent, requestCode);
            } else {
                mContext.startActivity(intent);
            }
        } else {
            // Android requires NEW_TASK when an activity is started from a context that is not an
            // Activity, such as the application.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
    }

    /**
     * Back to the login screen on a fresh task, e.g. after logout.
     */
    public void reset() {
        Intent intent = new Intent(mContext, LoginActivity_.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mContext.startActivity(intent);
    }

    /**
     * Returns null for a key with no screen, which transit treats as a no-op. The card key is the
     * only case whose answer depends on stored state, the login flag in preferences.
     */
    private Class<?> getTarget(String key) {
        switch (key) {
            case C.NAV_CARD:
                // A guest's card section is the login screen.
                return mPrefs.login().get() ? CardActivity_.class : LoginActivity_.class;
            case C.NAV_LOGIN:
                return LoginActivity_.class;
            case C.NAV_NEWS:
                return NewsActivity_.class;
            case C.NAV_PROMOTION:
                return PromotionActivity_.class;
            case C.NAV_COUPON:
                return CouponActivity_.class;
            case C.NAV_SHOP:
                return ShopActivity_.class;
            case C.NAV_MORE:
                return MoreActivity_.class;
            case C.NAV_ABOUT:
                return AboutActivity_.class;
            case C.NAV_SETTINGS:
                return SettingsActivity_.class;
            case C.NAV_TC:
                return TCActivity_.class;
            case C.NAV_QR:
                return QRCodeActivity_.class;
            case C.NAV_BLUETOOTH:
                return BluetoothActivity_.class;
            case C.NAV_NEWS_DETAILS:
                return NewsDetailsActivity_.class;
            case C.NAV_PROMOTION_DETAILS:
                return PromotionDetailsActivity_.class;
            case C.NAV_COUPON_DETAILS:
                return CouponDetailsActivity_.class;
            case C.NAV_PROMOTION_QR_SCAN:
                return PromotionQRScanActivity_.class;
            case C.NAV_PROMOTION_BT_SCAN:
                return PromotionBTScanActivity_.class;
            default:
                return null;
        }
    }

    /**
     * Shows the shop in a map app: a geo: URI at its coordinates, labelled with its name.
     */
    private void showMap(Intent extras) {
        String name = extras.getStringExtra("name");
        String latitude = extras.getStringExtra("latitude");
        String longitude = extras.getStringExtra("longitude");
        // For name "Shop A", latitude "22.3" and longitude "114.1" this gives
        // geo:22.3,114.1?q=22.3,114.1(Shop%20A), placing a pin labelled with the encoded name at
        // the point.
        Uri uri = Uri.parse("geo:" + latitude + "," + longitude
                + "?q=" + latitude + "," + longitude + "(" + Uri.encode(name) + ")");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // From an Activity the map app opens in the current task; any other context needs
        // NEW_TASK.
        if (!(mContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
    }

    /**
     * Shows the image full screen in a zoomable view; back closes it.
     */
    private void showPopup(String url) {
        // The platform's full-screen black theme has no title bar, so the zoom view covers the
        // whole screen.
        Dialog dialog = new Dialog(mContext, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ZoomView view = ZoomView_.build(mContext);
        dialog.setContentView(view);
        // Glide loads the image asynchronously, so the dialog appears first and the picture fills
        // in when it arrives.
        Glide.with(mContext).load(url).into(view);
        dialog.show();
    }
}
