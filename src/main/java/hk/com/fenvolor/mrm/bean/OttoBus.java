package hk.com.fenvolor.mrm.bean;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;

import org.androidannotations.annotations.EBean;

/**
 * The app's one event bus. Otto's Bus only accepts calls on the main thread, so events posted from
 * a background thread are handed to the main looper first.
 */
@EBean(scope = EBean.Scope.Singleton)
public class OttoBus {

    private final Bus mBus = new Bus();

    public void register(Object object) {
        mBus.register(object);
    }

    public void unregister(Object object) {
        mBus.unregister(object);
    }

    public void post(final Object event) {
        // On the main thread the event is posted at once, so subscribers run before post returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            mBus.post(event);
        } else {
            // From other threads delivery happens later. Posts from one thread keep their order
            // because the main looper runs them in queue order.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    mBus.post(event);
                }
            });
        }
    }
}
