// Stand-in for the Jaalee beacon SDK's com.jaalee.sdk.BeaconManager (the SDK is served by no
// registry). The beacon radio is a device, so the beacons in range are a static "air" that a run
// fills: BeaconManager.placeInRange(new Beacon(uuid, major, minor, rssi)), emptied by clearRange().
// While ranging, the beacons matching the region are reported on the main thread right away and
// then every second (Handler on the main looper; under Robolectric's paused looper a test advances
// it with shadowOf(getMainLooper()).idle() / idleFor(...)), until stopRanging or disconnect.
package com.jaalee.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

public class BeaconManager {

    private static final long PERIOD_MS = 1000;
    private static final List<Beacon> AIR = new ArrayList<Beacon>();
    private static final List<BeaconManager> RANGING = new ArrayList<BeaconManager>();

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private RangingListener mRangingListener;
    private Region mRegion;

    private final Runnable mReport = new Runnable() {
        @Override
        public void run() {
            List<Beacon> found = new ArrayList<Beacon>();
            synchronized (AIR) {
                for (Beacon beacon : AIR) {
                    if (mRegion.matches(beacon)) found.add(beacon);
                }
            }
            if (mRangingListener != null) mRangingListener.onBeaconsDiscovered(mRegion, found);
            mHandler.postDelayed(this, PERIOD_MS);
        }
    };

    public BeaconManager(Context context) {
    }

    public static void placeInRange(Beacon... beacons) {
        synchronized (AIR) {
            for (Beacon beacon : beacons) AIR.add(beacon);
            for (BeaconManager manager : RANGING) manager.reportNow();
        }
    }

    public static void clearRange() {
        synchronized (AIR) {
            AIR.clear();
        }
    }

    public void setRangingListener(RangingListener listener) {
        mRangingListener = listener;
    }

    public void connect(final ServiceReadyCallback callback) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onServiceReady();
            }
        });
    }

    public void startRangingAndDiscoverDevice(Region region) throws RemoteException {
        synchronized (AIR) {
            mRegion = region;
            if (!RANGING.contains(this)) RANGING.add(this);
            reportNow();
        }
    }

    public void stopRanging(Region region) throws RemoteException {
        synchronized (AIR) {
            RANGING.remove(this);
            mHandler.removeCallbacks(mReport);
        }
    }

    public void disconnect() {
        synchronized (AIR) {
            RANGING.remove(this);
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    private void reportNow() {
        mHandler.removeCallbacks(mReport);
        mHandler.post(mReport);
    }
}
