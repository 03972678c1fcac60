/*
 * At launch, picks a class name from the app's manifest meta-data, starts that class as an
 * activity and then finishes itself. When no name is found or the class cannot be loaded, nothing
 * is started and this activity stays open.
 */
package com.drateno.android.sdk.view;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * Launch trampoline: looks up the real main activity class at runtime, starts it and finishes, so
 * it leaves the back stack.
 */
public class SplashActivity1 extends Activity  {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An empty result skips the whole start block, so finish() is never called on that path.
        String name =fetchUnity(this);
        if (!TextUtils.isEmpty(name)){
            try {
                // Class.forName throws when the name is not on the classpath; the catch below only
                // prints it, and the activity is not finished.
                Class clz      = Class.forName(name); //该类的名字
                Intent intent=new Intent(this,clz);
                startActivity(intent);
                // finish() runs only after startActivity returned, so a failed start leaves this
                // screen in place.
                finish();
            }catch (Exception e){
                e.printStackTrace();
            }

        }

    }

    /**
     * Returns the DRATENO_MAIN_CLASS meta-data if present, else the first activity whose meta-data
     * has unityplayer.UnityActivity set to boolean true, else "".
     */
    private String fetchUnity(Activity activity) {
        try {

            // The application-level key is checked first and, when present, wins over the
            // per-activity scan below.
            ApplicationInfo ai = activity.getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_META_DATA).applicationInfo;
            if (ai != null && ai.metaData != null) {
                String string = ai.metaData.getString("DRATENO_MAIN_CLASS");
                if (string != null){
                    return string;
                }

            }

            // Any exception in the lookup, including from the scan, ends in the catch and yields
            // "".
            PackageInfo pi = activity.getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES);

            ActivityInfo[] activities = pi.activities;

            for (ActivityInfo ap : activities) {
                // Meta-data is fetched per activity because ActivityInfo.metaData is only filled
                // when GET_META_DATA is passed for that component.
                ActivityInfo info = activity.getPackageManager().getActivityInfo(new ComponentName(getApplication(), ap.name), PackageManager.GET_META_DATA);
                Bundle bundle = info.metaData;
                if (bundle != null) {
                    Object o = bundle.get("unityplayer.UnityActivity");
                    // Only a boolean true matches; a string value "true" is not equal to
                    // Boolean.TRUE and is passed over.
                    if (Boolean.TRUE.equals(o)) {
                        // The first matching activity in the order the package manager lists them
                        // is returned.
                        return info.name;
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
