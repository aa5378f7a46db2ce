package hk.com.fenvolor.mrm.utils;

import timber.log.Timber;

/**
 * Timber tree whose log method discards every message, tag and throwable.
 */
public class ReleaseTree extends Timber.Tree {

    @Override
    protected void log(int priority, String tag, String message, Throwable t) {
        // Do nothing
    }
}
