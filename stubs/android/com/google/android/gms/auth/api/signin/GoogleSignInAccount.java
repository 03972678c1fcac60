// A stand-in for Google Play services' GoogleSignInAccount (not served here): a signed-in Google
// account, used by AccountAdapterGooglePlay and the stand-in games clients.
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;
import android.text.TextUtils;

public class GoogleSignInAccount {
    private final String id;
    private final String email;

    GoogleSignInAccount(String id, String email) {
        this.id = id;
        this.email = email;
    }

    public String getId() {
        return id;
    }

    public Account getAccount() {
        return new Account(TextUtils.isEmpty(email) ? id : email, "stand-in.google");
    }
}
