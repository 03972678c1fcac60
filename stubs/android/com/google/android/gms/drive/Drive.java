// A stand-in for Google Play services' com.google.android.gms.drive.Drive (not served here): the
// app-folder scope that AccountAdapterGooglePlay asks for so cloud saves are allowed.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.Scope;

public final class Drive {
    public static final Scope SCOPE_APPFOLDER = new Scope();

    private Drive() {
    }
}
