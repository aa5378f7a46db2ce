/*
 * Holds the one OttoBus, created on the first getInstance_ call from that caller's application
 * context; every later call returns the same object whatever context it passes.
 */
package hk.com.fenvolor.mrm.bean;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OttoBus_
    extends OttoBus {

    private Context context_;
    /**
     * Singleton scope: built once, from the application context, and shared by every caller.
     */
    private static OttoBus_ instance_;

    private OttoBus_(Context context) {
        context_ = context;
    }

    public static OttoBus_ getInstance_(Context context) {
        if (instance_ == null) {
            // The current view-change notifier is cleared while the bus is built and put back
            // afterwards, so building the singleton is not tied to the notifier the caller was
            // using.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new OttoBus_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
    }

}
