// A stand-in for Google Play services' com.google.android.gms.common.api.Scope (not served here): an
// OAuth scope asked for at sign-in (Drive.SCOPE_APPFOLDER in AccountAdapterGooglePlay).
package com.google.android.gms.common.api;

public final class Scope {
    private final String scopeUri;

    public Scope(String scopeUri) {
        this.scopeUri = scopeUri;
    }

    @Override
    public String toString() {
        return scopeUri;
    }
}
