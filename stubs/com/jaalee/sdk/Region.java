// Stand-in for the Jaalee beacon SDK's com.jaalee.sdk.Region (the SDK is served by no registry).
// The beacons a ranging pass reports: a null UUID, major or minor matches any; UUIDs compare
// ignoring case.
package com.jaalee.sdk;

public class Region {

    private final String mIdentifier;
    private final String mProximityUUID;
    private final Integer mMajor;
    private final Integer mMinor;

    public Region(String identifier, String proximityUUID, Integer major, Integer minor) {
        mIdentifier = identifier;
        mProximityUUID = proximityUUID;
        mMajor = major;
        mMinor = minor;
    }

    boolean matches(Beacon beacon) {
        return (mProximityUUID == null || mProximityUUID.equalsIgnoreCase(beacon.getProximityUUID()))
                && (mMajor == null || mMajor == beacon.getMajor())
                && (mMinor == null || mMinor == beacon.getMinor());
    }
}
