// Stand-in for the Jaalee beacon SDK's com.jaalee.sdk.RangingListener (the SDK is served by no
// registry). Told on the main thread, on each ranging pass, the beacons in range that match the region.
package com.jaalee.sdk;

import java.util.List;

public interface RangingListener {

    void onBeaconsDiscovered(Region region, List<Beacon> beacons);
}
