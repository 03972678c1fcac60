// A stand-in for Google Play services' com.google.android.gms.common.GoogleApiAvailability (not
// served here), used by AccountAdapterGooglePlay (availability check) and ChannelAdapterGooglePlay
// (client version). Availability is read from the device: the Play services package must be
// installed and enabled.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

public class GoogleApiAvailability {
    /** Version code of this stand-in. */
    public static final int GOOGLE_PLAY_SERVICES_VERSION_CODE = 1;

    private static final String GMS_PACKAGE = "com.google.android.gms";
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    /**
     * Checks only install and enabled state; Play services also answers
     * SERVICE_VERSION_UPDATE_REQUIRED for an old version.
     */
    public int isGooglePlayServicesAvailable(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(GMS_PACKAGE, 0);
            return info.enabled ? ConnectionResult.SUCCESS : ConnectionResult.SERVICE_DISABLED;
        } catch (PackageManager.NameNotFoundException e) {
            return ConnectionResult.SERVICE_MISSING;
        }
    }

    public boolean isUserResolvableError(int errorCode) {
        return errorCode == ConnectionResult.SERVICE_MISSING || errorCode == ConnectionResult.SERVICE_DISABLED;
    }

    /** A dialog whose button opens the store page of Play services; the result comes back with requestCode. */
    public Dialog getErrorDialog(final Activity activity, int errorCode, final int requestCode) {
        String message = errorCode == ConnectionResult.SERVICE_DISABLED
                ? "Google Play services is disabled." : "Google Play services is missing.";
        return new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + GMS_PACKAGE));
                        activity.startActivityForResult(intent, requestCode);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
