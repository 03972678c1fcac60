// A stand-in for Google Play services' com.google.android.gms.tasks.OnFailureListener (not served
// here), used by AccountAdapterGooglePlay.
package com.google.android.gms.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
