// A stand-in for the Swrve SDK class com.swrve.sdk.Swrve, used by
// com.drateno.plugin.dmp.swrve.Yodo1AnalyticsForSwrve (version only).
package com.swrve.sdk;

public class Swrve {
    public static String getVersion() {
        // Always returns "1" here, not the Swrve SDK's own version string.
        return "1";
    }
}
