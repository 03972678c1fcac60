// A stand-in for Google Play services' GoogleSignInApi (not served here), used by
// AccountAdapterGooglePlay to read the result of the sign-in screen (request code 2003).
// The screen is played by the host: it finishes with no data when the user backs out (cancelled),
// or with a data Intent when the user picks the device's account (see GoogleSignIn.setDeviceAccount).
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.Status;

public class GoogleSignInApi {
    static final int SUCCESS = 0;
    /**
     * Play services uses 12501 (cancelled) and 12500 (failed), not these.
     */
    static final int SIGN_IN_CANCELLED = 1;
    static final int SIGN_IN_FAILED = 2;

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        if (data == null) {
            return new GoogleSignInResult(null, new Status(SIGN_IN_CANCELLED, "cancelled"));
        }
        GoogleSignInAccount account = GoogleSignIn.deviceAccount();
        if (account == null) {
            return new GoogleSignInResult(null, new Status(SIGN_IN_FAILED, "no Google account on this device"));
        }
        GoogleSignIn.signedIn(account);
        return new GoogleSignInResult(account, new Status(SUCCESS, "signed in"));
    }
}
