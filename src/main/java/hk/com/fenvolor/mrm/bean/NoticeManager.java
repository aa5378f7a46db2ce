package hk.com.fenvolor.mrm.bean;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import hk.com.fenvolor.mrm.C;
import hk.com.fenvolor.mrm.R;
import hk.com.fenvolor.mrm.ui.activity.CardActivity_;
import hk.com.fenvolor.mrm.ui.activity.CouponActivity_;
import hk.com.fenvolor.mrm.ui.activity.NewsActivity_;
import hk.com.fenvolor.mrm.ui.activity.PromotionActivity_;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * Shows a push message as a notification; tapping it opens the page named by the push.
 */
@EBean
public class NoticeManager {

    @RootContext
    Context mContext;

    /**
     * page is one of C.NOTICE_*; any other value opens the card.
     */
    public void showNotification(String page, String message) {
        // A null or unknown page opens the card.
        Class<?> target = CardActivity_.class;
        if (C.NOTICE_NEWS.equals(page)) {
            target = NewsActivity_.class;
        } else if (C.NOTICE_PROMOTION.equals(page)) {
            target = PromotionActivity_.class;
        } else if (C.NOTICE_COUPON.equals(page)) {
            target = CouponActivity_.class;
        }

        Intent intent = new Intent(mContext, target);
        // CLEAR_TASK makes a tap start a fresh task that holds only the target screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Intents with the same target share one PendingIntent because the request code is always
        // 0. They carry no extras, so an update changes nothing. Android 12 and later require a
        // mutability flag.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(mContext.getString(R.string.app_name))
                .setContentText(message)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);

        // The id below is the time cut to 32 bits. It can be negative, and two messages in the
        // same millisecond share one id.
        NotificationManager notificationManager =
                (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Each message gets its own id so a new one doesn't replace an unread one.
        notificationManager.notify((int) System.currentTimeMillis(), builder.build());
    }
}
