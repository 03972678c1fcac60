// A stand-in for the Swrve SDK's com.swrve.sdk.config.SwrveStack, used by Yodo1AnalyticsForSwrve.
package com.swrve.sdk.config;

public enum SwrveStack {
    /**
     * Only EU here; the Swrve SDK's SwrveStack also has US.
     */
    EU
}
