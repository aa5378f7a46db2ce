// Stand-in for the Jaalee beacon SDK's com.jaalee.sdk.Beacon (the SDK is served by no registry).
// One beacon heard by the radio. A run makes one and places it in range with
// BeaconManager.placeInRange(new Beacon(uuid, major, minor, rssi)).
package com.jaalee.sdk;

public class Beacon {

    private final String mProximityUUID;
    private final int mMajor;
    private final int mMinor;
    private final int mRssi;

    public Beacon(String proximityUUID, int major, int minor, int rssi) {
        mProximityUUID = proximityUUID;
        mMajor = major;
        mMinor = minor;
        mRssi = rssi;
    }

    public String getProximityUUID() {
        return mProximityUUID;
    }

    public int getMajor() {
        return mMajor;
    }

    public int getMinor() {
        return mMinor;
    }

    public int getRssi() {
        return mRssi;
    }
}
