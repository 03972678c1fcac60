// A stand-in for Google Play services' GoogleSignInResult (not served here), used by
// AccountAdapterGooglePlay.onActivityResult.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Status;

public class GoogleSignInResult {
    private final GoogleSignInAccount account;
    private final Status status;

    GoogleSignInResult(GoogleSignInAccount account, Status status) {
        this.account = account;
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }

    /**
     * Only code 0 succeeds here; library Status also accepts negative codes.
     */
    public boolean isSuccess() {
        return status.getStatusCode() == GoogleSignInApi.SUCCESS;
    }

    public GoogleSignInAccount getSignInAccount() {
        return account;
    }
}
