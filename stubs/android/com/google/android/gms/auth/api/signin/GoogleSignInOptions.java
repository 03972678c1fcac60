// A stand-in for Google Play services' GoogleSignInOptions and its Builder (not served here), used by
// AccountAdapterGooglePlay.init and logout: what a sign-in asks for (the stand-in sign-in grants it all).
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_GAMES_SIGN_IN = new GoogleSignInOptions();

    private GoogleSignInOptions() {
    }

    public static final class Builder {
        public Builder(GoogleSignInOptions options) {
        }

        public Builder requestScopes(Scope scope, Scope... more) {
            return this;
        }

        public Builder requestEmail() {
            return this;
        }

        public Builder requestId() {
            return this;
        }

        /**
         * Ignores requested scopes, e-mail and id, unlike Play services.
         */
        public GoogleSignInOptions build() {
            return new GoogleSignInOptions();
        }
    }
}
