/*
 * Content provider used only for its startup hook: onCreate decides whether to turn on SDK and
 * HTTP debug logging, and, once logging is on, whether to point the user-center and payment hosts
 * at test servers. Logging is enabled when the manifest metadata "Y_SDK_LOG" equals "true", or
 * else when a file read from the SD card contains the marker "openYodo1Log". The provider serves
 * no data.
 */
package com.drateno.android.sdk.factory;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.drateno.android.ops.net.Yodo1HttpManage;
import com.drateno.android.ops.net.Yodo1OPSBuilder;
import com.drateno.onlineconfig.Yodo1OnlineConfig;
import com.drateno.sdk.kit.YFileUtils;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1CommonUtils;

public class Yodo1ChannelProvider extends ContentProvider {

    public static final String TAG = "[Yodo1ChannelProvider]:";

    @Override
    public boolean onCreate() {

        YLog.d(TAG + "onCreate");

        // Stays false if either lookup throws, because the catch below only logs the message.
        boolean open_switch = false;
        try {

            String Y_SDK_LOG = Yodo1CommonUtils.getMetedataStr(getContext(), "Y_SDK_LOG");
            if (Y_SDK_LOG.equals("true")) {
                open_switch = true;
            } else {

                // The SD card file is consulted only when the metadata flag is not "true". Any
                // content that contains the substring "openYodo1Log" anywhere enables logging.
                String orgJson = YFileUtils.readFilesFromSDCard(".yodo1ads");

                if (!TextUtils.isEmpty(orgJson) && orgJson.contains("openYodo1Log")) {
                    open_switch = true;
                }
            }
        } catch (Exception e) {
            YLog.d(TAG + e.getMessage());
        }

        if (open_switch) {
            YLog.setDebugMode(true);
            YLog.setOnLog(true);

            // Passes the SDK's own log tag so HTTP debug output shares it.
            Yodo1HttpManage.getInstance().debug(true, YLog.getTAG());

            YLog.v(TAG + "The sdk and noHttp debug log has been enabled.");

            // The test-host switch is nested under the logging check, so a test device with
            // logging off keeps the default hosts.
            if (Yodo1OnlineConfig.getInstance().isTestDevice()) {
                YLog.d(TAG + "The device is test model,set uc-ap and payment test environment");
                Yodo1OPSBuilder.getInstance().setServerHost(Yodo1OPSBuilder.HOST_USER_CENTER, "https://ucap-test.vendor.example/uc_ap");
                Yodo1OPSBuilder.getInstance().setServerHost(Yodo1OPSBuilder.HOST_PAYMENT, "https://payment-test.vendor.example/payment");
            }
        }

        // Reports successful creation whatever the logging checks found.
        return true;
    }

    /**
     * Every data method below is a stub returning 0 or null, so queries, inserts, updates and
     * deletes against this provider do nothing.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
