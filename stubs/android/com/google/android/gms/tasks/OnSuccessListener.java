// A stand-in for Google Play services' com.google.android.gms.tasks.OnSuccessListener (not served
// here), used by AccountAdapterGooglePlay.
package com.google.android.gms.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
