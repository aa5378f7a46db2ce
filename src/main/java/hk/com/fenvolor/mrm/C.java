/*
 * Holds app-wide constants: string codes for form field formats, user status, notice types and
 * navigation keys, plus three lookup maps filled once in the static initializer. The navigation
 * keys are the shared vocabulary: MENU_ICON, MENU_ICON_ACTIVE and MENU_LABEL are keyed by them and
 * map each key to a drawable or string resource id. The maps cover different subsets of keys, so a
 * caller must know which map holds a key before reading it.
 */
package hk.com.fenvolor.mrm;

import java.util.HashMap;
import java.util.Map;

public class C {


    // fields
    public static final String FIELD_FORMAT_TEXT = "text";
    public static final String FIELD_FORMAT_EMAIL = "email";
    public static final String FIELD_FORMAT_PHONE = "phone";
    public static final String FIELD_FORMAT_DATE = "date";
    public static final String FIELD_FORMAT_SPINNER = "spinner";

    // User status
    public static final String USER_STATUS_PENDING = "pending";
    public static final String USER_STATUS_ACTIVATED = "activated";
    /**
     * The ints 0 and 1 encode profile state separately from the status strings above; nothing here
     * converts between the two forms.
     */
    public static final int PROFILE_PENDING = 0;
    public static final int PROFILE_ACTIVATED = 1;

    // Notice
    public static final String NOTICE_CARD = "1";
    /**
     * Notice codes are the digit strings "1" to "4", compared as text, so "01" would not equal
     * NOTICE_CARD.
     */
    public static final String NOTICE_NEWS = "2";
    public static final String NOTICE_PROMOTION = "3";
    public static final String NOTICE_COUPON = "4";

    // Settings
    public static final String CONFIG_EMAIL = "email";

    // Share package name
    public static final String SHARE_PKG_WHATSAPP = "com.whatsapp";
    /**
     * These are Android application ids, so each must equal an installed app's package name
     * exactly to match it.
     */
    public static final String SHARE_PKG_WECHAT = "com.tencent.mm";
    public static final String SHARE_PKG_FACEBOOK = "com.facebook.orca";

    // Misc
    public static final int BT_PREFERABLE_RSSI = -50;


    // Animation duration
    public static final int ANIMATION_DURATION = 500;

    // Navigation
    public static final String NAV_LOGIN = "nav_login";
    public static final String NAV_CARD = "nav_card";
    public static final String NAV_COUPON = "nav_coupon";
    public static final String NAV_NEWS = "nav_news";
    public static final String NAV_PROMOTION = "nav_promotion";
    public static final String NAV_MAP = "nav_map";
    public static final String NAV_SHOP = "nav_shop";
    public static final String NAV_MORE = "nav_more";
    public static final String NAV_ABOUT = "nav_about";
    public static final String NAV_SETTINGS = "nav_settings";
    public static final String NAV_TC = "nav_tc";

    /**
     * From here on only NAV_LOGOUT has entries in the maps below; the others, like NAV_LOGIN and
     * NAV_MAP above, have no icon or label.
     */
    public static final String NAV_QR = "nav_qr";
    public static final String NAV_BLUETOOTH = "nav_bt";

    public static final String NAV_NEWS_DETAILS = "nav_news_details";
    public static final String NAV_PROMOTION_DETAILS = "nav_promotion_details";
    public static final String NAV_PROMOTION_QR_SCAN = "nav_promotion_qr_scan";
    public static final String NAV_PROMOTION_BT_SCAN = "nav_promotion_bt_scan";
    public static final String NAV_COUPON_DETAILS = "nav_coupon_details";
    public static final String NAV_LOGOUT = "nav_logout";
    public static final String NAV_POPUP = "nav_popup";

    /**
     * A key missing from a map makes get return null, and assigning that to an int throws
     * NullPointerException on unboxing; for example MENU_ICON.get(NAV_MAP) is null.
     */
    public static Map<String, Integer> MENU_ICON = new HashMap();
    /**
     * Holds only card, news, promotion, coupon and more, so the active lookup returns null for
     * shop, settings, about, tc and logout.
     */
    public static Map<String, Integer> MENU_ICON_ACTIVE= new HashMap();
    public static Map<String, Integer> MENU_LABEL = new HashMap();

    static {
        // Runs once when the class is first loaded, so the maps are filled before any code can
        // read them through C.
        MENU_ICON.put(NAV_CARD, R.drawable.ic_nav_portrait);
        MENU_ICON.put(NAV_NEWS, R.drawable.ic_nav_news);
        MENU_ICON.put(NAV_PROMOTION, R.drawable.ic_nav_promotion);
        MENU_ICON.put(NAV_COUPON, R.drawable.ic_nav_coupon);
        MENU_ICON.put(NAV_MORE, R.drawable.ic_nav_more);
        MENU_ICON.put(NAV_SHOP, R.drawable.ic_nav_address);
        MENU_ICON.put(NAV_SETTINGS, R.drawable.ic_nav_settings);
        MENU_ICON.put(NAV_ABOUT, R.drawable.ic_nav_about);
        MENU_ICON.put(NAV_TC, R.drawable.ic_nav_tc);
        MENU_ICON.put(NAV_LOGOUT, R.drawable.ic_nav_logout);

        MENU_ICON_ACTIVE.put(NAV_CARD, R.drawable.ic_nav_portrait_on);
        MENU_ICON_ACTIVE.put(NAV_NEWS, R.drawable.ic_nav_news_on);
        MENU_ICON_ACTIVE.put(NAV_PROMOTION, R.drawable.ic_nav_promotion_on);
        MENU_ICON_ACTIVE.put(NAV_COUPON, R.drawable.ic_nav_coupon_on);
        MENU_ICON_ACTIVE.put(NAV_MORE, R.drawable.ic_nav_more_on);

        MENU_LABEL.put(NAV_CARD, R.string.nav_card);
        MENU_LABEL.put(NAV_NEWS, R.string.nav_news);
        MENU_LABEL.put(NAV_PROMOTION, R.string.nav_promotion);
        MENU_LABEL.put(NAV_COUPON, R.string.nav_coupon);
        MENU_LABEL.put(NAV_MORE, R.string.nav_more);
        MENU_LABEL.put(NAV_SHOP, R.string.nav_address);
        MENU_LABEL.put(NAV_SETTINGS, R.string.nav_settings);
        MENU_LABEL.put(NAV_ABOUT, R.string.nav_about);
        MENU_LABEL.put(NAV_TC, R.string.nav_tc);
        MENU_LABEL.put(NAV_LOGOUT, R.string.nav_logout);
    }




}
