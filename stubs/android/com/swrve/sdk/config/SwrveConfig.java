// A stand-in for the Swrve SDK's com.swrve.sdk.config.SwrveConfig, used by Yodo1AnalyticsForSwrve.
package com.swrve.sdk.config;

public class SwrveConfig {
    private SwrveStack selectedStack;
    private boolean loggingEnabled;

    public void setSelectedStack(SwrveStack stack) {
        this.selectedStack = stack;
    }

    public SwrveStack getSelectedStack() {
        return selectedStack;
    }

    public void setLoggingEnabled(boolean enabled) {
        this.loggingEnabled = enabled;
    }
}
