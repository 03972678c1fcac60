/*
 * Reads the running app's identity from the PackageManager and ActivityManager, always using the
 * context's own package name. The label and version lookups catch every failure, log it through
 * the SDK log and fall back to "" or 0, so callers always get a value but cannot tell a failed
 * lookup from an empty one. The process lookup instead searches the running processes by pid and
 * may return null.
 */
package com.drateno.sdk.kit;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.List;

/**
 * Facts about the running app: package, name, version and process.
 */
public class SysUtils {

    private static final String TAG = "[SysUtils] ";

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getAppName(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), 0);
            // getApplicationLabel returns a CharSequence; String.valueOf turns it into a String.
            return String.valueOf(pm.getApplicationLabel(info));
        } catch (Exception e) {
            YLog.d(TAG + "getAppName", e);
            return "";
        }
    }

    private static PackageInfo getPackageInfo(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    }

    public static String getVersionName(Context context) {
        try {
            return getPackageInfo(context).versionName;
        } catch (Exception e) {
            YLog.d(TAG + "getVersionName", e);
            return "";
        }
    }

    public static int getVersionCode(Context context) {
        try {
            // A failed lookup yields 0, which callers cannot tell apart from a real version code
            // of 0.
            return getPackageInfo(context).versionCode;
        } catch (Exception e) {
            YLog.d(TAG + "getVersionCode", e);
            return 0;
        }
    }

    /**
     * The name of the process with this pid; in the main process it equals the package name.
     */
    public static String getProcessName(Context context, int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
            if (processes != null) {
                // Only a process whose pid equals the argument matches; the first match wins.
                for (ActivityManager.RunningAppProcessInfo process : processes) {
                    if (process.pid == pid) {
                        return process.processName;
                    }
                }
            }
        }
        // Fallback when the pid was not found. From API 28, Application.getProcessName gives the
        // name of the current process, which is the right answer only when pid is this process's
        // own pid.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        // Below API 28, with no match in the running list, there is no answer.
        return null;
    }
}
