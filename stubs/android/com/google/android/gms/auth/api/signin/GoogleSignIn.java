// A stand-in for Google Play services' GoogleSignIn (not served here), used by
// AccountAdapterGooglePlay. The Google account on the device is handed in by the host (the app's
// host or a test) through setDeviceAccount; with none, silent sign-in fails and the sign-in screen
// can only be cancelled or fail. Nothing is signed in unless the host hands an account.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;

public final class GoogleSignIn {
    private static GoogleSignInAccount deviceAccount;
    private static GoogleSignInAccount lastSignedIn;

    private GoogleSignIn() {
    }

    /**
     * Host/test hook: the Google account signed in on this device (id, e-mail). Passing a null id
     * removes it, which also signs the app out.
     */
    public static synchronized void setDeviceAccount(String id, String email) {
        deviceAccount = id == null ? null : new GoogleSignInAccount(id, email);
        if (deviceAccount == null || (lastSignedIn != null && !id.equals(lastSignedIn.getId()))) {
            lastSignedIn = null;
        }
    }

    static synchronized GoogleSignInAccount deviceAccount() {
        return deviceAccount;
    }

    static synchronized void signedIn(GoogleSignInAccount account) {
        lastSignedIn = account;
    }

    public static synchronized GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastSignedIn;
    }

    /**
     * Options are ignored in this stub; the real client requests what they name.
     */
    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }
}
