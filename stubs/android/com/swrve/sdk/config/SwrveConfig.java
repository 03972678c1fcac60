// A stand-in for the Swrve SDK's com.swrve.sdk.config.SwrveConfig, used by Yodo1AnalyticsForSwrve.
package com.swrve.sdk.config;

public class SwrveConfig {
    private SwrveStack selectedStack;

    public void setSelectedStack(SwrveStack stack) {
        this.selectedStack = stack;
    }

    public SwrveStack getSelectedStack() {
        return selectedStack;
    }

    /** The stand-in logs every call anyway. */
    public void setLoggingEnabled(boolean enabled) {
    }
}
