// A stand-in for Google Play services' com.google.android.gms.auth.api.Auth (not served here): holds
// the sign-in API that AccountAdapterGooglePlay reads a sign-in screen's result with.
package com.google.android.gms.auth.api;

import com.google.android.gms.auth.api.signin.GoogleSignInApi;

public final class Auth {
    public static final GoogleSignInApi GoogleSignInApi = new GoogleSignInApi();

    private Auth() {
    }
}
