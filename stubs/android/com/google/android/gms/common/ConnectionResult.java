// A stand-in for Google Play services' com.google.android.gms.common.ConnectionResult (not served
// here): the availability codes that GoogleApiAvailability answers, used by AccountAdapterGooglePlay.
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;
    /**
     * Play services uses 3.
     */
    public static final int SERVICE_DISABLED = 2;
}
