// Stand-in for the Jaalee beacon SDK's com.jaalee.sdk.ServiceReadyCallback (the SDK is served by
// no registry). Called on the main thread once BeaconManager.connect has reached the beacon service.
package com.jaalee.sdk;

public interface ServiceReadyCallback {

    void onServiceReady();
}
