// A stand-in for Google Play services' GoogleSignInOptions and its Builder (not served here), used by
// AccountAdapterGooglePlay.init and logout: what a sign-in asks for.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_GAMES_SIGN_IN =
            new GoogleSignInOptions(new ArrayList<Scope>(), false, false);

    final List<Scope> scopes;
    final boolean email;
    final boolean id;

    private GoogleSignInOptions(List<Scope> scopes, boolean email, boolean id) {
        this.scopes = scopes;
        this.email = email;
        this.id = id;
    }

    public static final class Builder {
        private final List<Scope> scopes;
        private boolean email;
        private boolean id;

        public Builder(GoogleSignInOptions options) {
            scopes = new ArrayList<>(options.scopes);
            email = options.email;
            id = options.id;
        }

        public Builder requestScopes(Scope scope, Scope... more) {
            scopes.add(scope);
            scopes.addAll(Arrays.asList(more));
            return this;
        }

        public Builder requestEmail() {
            email = true;
            return this;
        }

        public Builder requestId() {
            id = true;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(scopes, email, id);
        }
    }
}
