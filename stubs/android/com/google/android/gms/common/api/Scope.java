// A stand-in for Google Play services' com.google.android.gms.common.api.Scope (not served here): an
// OAuth scope asked for at sign-in (Drive.SCOPE_APPFOLDER in AccountAdapterGooglePlay).
package com.google.android.gms.common.api;

public final class Scope {
}
