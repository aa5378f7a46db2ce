/*
 * Forwards Timber logs to Logger, set up with the tag DebugTree, hidden thread info, one method
 * line and full level. Timber's tag is ignored, and the throwable is passed on only for ERROR.
 * Priorities other than the six handled ones are dropped.
 */
package hk.com.fenvolor.mrm.utils;

import android.util.Log;

import com.orhanobut.logger.LogLevel;
import com.orhanobut.logger.Logger;

import timber.log.Timber;

public class DebugTree extends Timber.Tree {

    public DebugTree() {
        // Logger.init sets Logger's global settings, so each new DebugTree applies them again.
        Logger.init(DebugTree.class.getSimpleName())
                .hideThreadInfo()
                .setMethodCount(1)
                .setLogLevel(LogLevel.FULL);
    }

    @Override
    protected void log(int priority, String tag, String message, Throwable t) {
        switch (priority) {
            case Log.DEBUG:
                Logger.d(message);
                break;
            case Log.ASSERT:
                Logger.wtf(message);
                break;
            case Log.ERROR:
                Logger.e(t, message);
                break;
            case Log.INFO:
                Logger.i(message);
                break;
            case Log.VERBOSE:
                Logger.v(message);
                break;
            case Log.WARN:
                Logger.w(message);
                break;
        }
    }
}
