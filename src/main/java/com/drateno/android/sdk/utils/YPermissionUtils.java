/*
 * Works out which runtime permissions still need granting and asks the user for them.
 * requestedPermissions is the entry point. On Android 6.0 and later it calls checkPermission,
 * which uses getRequestPermission to intersect the wanted list with the permissions the manifest
 * declares, keeping only those not yet granted. If any remain, a dialog explains the need, and
 * only its confirm button calls request, which hands the list to the permission helper with
 * RESULT_CODE_PERMISSON.
 */
package com.drateno.android.sdk.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.drateno.android.sdk.Yodo1Builder;
import com.drateno.sdk.kit.RR;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1PermissonUtils;

import java.util.ArrayList;

/**
 * 游戏所需权限校验、申请工具
 */
public class YPermissionUtils {
    // 仅申请读/写存储卡两个权限
    private static final String[] permissionList = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    // 申请读写存储卡以及读取手机状态权限
    private static final String[] permissionList2 = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /*
     * 权限校验
     */
    public static String[] checkPermission(Activity activity, String[] permissions) {
        // Stays null if the package lookup fails, so a null result can mean that failure as well
        // as nothing to request.
        String[] requestPermissions = null;
        // With no list given, the default depends on the channel: a non-empty code other than
        // GooglePlay adds phone-state to the two storage permissions, and an empty code or
        // GooglePlay gets storage only.
        if (permissions == null || permissions.length == 0) {
            String channelCode = Yodo1Builder.getInstance().getChannelCode();
            if (!TextUtils.isEmpty(channelCode) && !channelCode.equals("GooglePlay")) {
                permissions = permissionList2;
            } else {
                permissions = permissionList;
            }
        }
        for (int i = 0; i < permissions.length; i++) {
            YLog.i("YPermissionUtils, permissionList:" + permissions[i]);
        }
        PackageManager pm = activity.getPackageManager();
        PackageInfo pi;
        try {
            // GET_PERMISSIONS fills requestedPermissions with what the manifest declares, and that
            // set bounds what can be requested.
            pi = pm.getPackageInfo(activity.getPackageName(),
                    PackageManager.GET_PERMISSIONS);
            requestPermissions = getRequestPermission(activity,
                    pi.requestedPermissions, permissions);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return requestPermissions;
    }

    // 申请权限的结果code
    public static final int RESULT_CODE_PERMISSON = 5014;

    public static void request(Activity activity, String[] requestPermissions) {
        // Null or empty lists are ignored, so the null that checkPermission returns when nothing
        // is missing can be passed straight in.
        if (requestPermissions != null && requestPermissions.length > 0) {
            Yodo1PermissonUtils.requestPermission(activity,
                    requestPermissions, RESULT_CODE_PERMISSON);
        }
    }

    /**
     * Keeps each manifest-declared permission that is also in needPermissions and not yet granted,
     * in manifest order. A needed permission that the manifest lacks is never requested: if the
     * manifest declares only READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE is dropped. Returns
     * null instead of an empty array when nothing qualifies.
     */
    private static String[] getRequestPermission(Context context,
                                                 String[] requestPermissions, String[] needPermissions) {
        ArrayList<String> requestList = new ArrayList<String>();
        for (int i = 0; i < requestPermissions.length; i++) {
            String requestPer = requestPermissions[i];
            for (int j = 0; j < needPermissions.length; j++) {
                if (requestPer.equals(needPermissions[j])) {
                    if (!Yodo1PermissonUtils.checkSelfPermission(context,
                            requestPer)) {
                        requestList.add(requestPer);
                        YLog.i("YPermissionUtils, getRequestPermission, add: "
                                + requestPer);
                    }
                }
            }
        }
        if (requestList.size() > 0) {
            return requestList.toArray(new String[requestList.size()]);
        }
        return null;
    }

    /**
     * Android 6.0以上权限申请
     */
    public static boolean requestedPermissions(final Activity context, final String[] permissions) {
        // Before Android 6.0 (API 23), permissions are granted at install time, so there is
        // nothing to ask for.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            YLog.i("YPermissionUtils, Build.VERSION.SDK_INT:"
                    + Build.VERSION.SDK_INT + ", 无需处理权限问题 ...");
            return true;
        }
        // Because of this early return, the channel-based default list in checkPermission is never
        // reached through this method.
        if (permissions == null || permissions.length == 0) {
            YLog.i("YPermissionUtils, 所需申请权限列表为空, 无需处理权限问题 ...");
            return true;
        }
        final String[] missing = checkPermission(context, permissions);
        // Returns false as soon as the dialog is shown, before the user answers. The grant outcome
        // arrives later under the request code, not through this return value.
        if (missing != null && missing.length > 0) {
            new AlertDialog.Builder(context).setMessage(RR.stringTo(context,
                    "drateno_string_permisson_hint_login"))
                    .setPositiveButton(RR.stringTo(context, "drateno_string_ok"),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                    // Starts the system request for exactly the permissions found
                                    // missing above.
                                    request(context, missing);
                                }
                            })
                    .setNegativeButton(
                            RR.stringTo(context, "drateno_string_exit_no"),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    // Declining only closes the dialog: nothing is requested, and
                                    // the false already returned stands.
                                    dialog.dismiss();
                                }
                            }).setCancelable(false)
                    .setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode,
                                             KeyEvent event) {
                            // The dialog is not cancelable, and the search key is consumed here as
                            // well, so only the two buttons close it.
                            if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                                return true;
                            }
                            return false;
                        }
                    }).show();
            return false;
        } else {
            // Nothing is missing, so true lets the caller go on without prompting.
            YLog.i("YPermissionUtils, 当前渠道登录时所需权限都已经拥有, 无需处理权限问题 ...");
            return true;
        }
    }

}
