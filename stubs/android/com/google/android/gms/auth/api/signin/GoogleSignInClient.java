// A stand-in for Google Play services' GoogleSignInClient (not served here), used by
// AccountAdapterGooglePlay: silent sign-in with the device's account, the sign-in screen's Intent,
// and sign-out.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    private static final String ACTION_SIGN_IN = "stand-in.google.SIGN_IN";

    GoogleSignInClient() {
    }

    /** Succeeds with the device's account; fails (sign-in required) when the device has none. */
    public Task<GoogleSignInAccount> silentSignIn() {
        GoogleSignInAccount account = GoogleSignIn.deviceAccount();
        if (account == null) {
            // Play services fails with an ApiException; this stub gives plain Exception.
            return Tasks.forException(new Exception("no Google account on this device"));
        }
        GoogleSignIn.signedIn(account);
        return Tasks.forResult(account);
    }

    /** The sign-in screen's Intent. */
    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN);
    }

    public Task<Void> signOut() {
        GoogleSignIn.signedIn(null);
        return Tasks.forResult(null);
    }
}
