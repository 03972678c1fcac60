/*
 * Checks where the splash screen sends the player. When the application's DRATENO_MAIN_CLASS
 * meta-data names Yodo1Activity, the splash starts that activity and finishes itself. With that
 * entry removed, it starts the activity whose own meta-data sets unityplayer.UnityActivity to
 * true.
 */
package com.drateno.android.sdk.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;


import com.drateno.android.sdk.Yodo1Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivity1Test {

    /** Stands for the game's Unity activity, found by its meta-data when no main class is named. */
    public static class GameUnityActivity extends Activity {
    }

    @Test
    public void launchStartsTheMainClassFromMetaData() {
        // Robolectric records the started intent instead of launching it, so
        // getNextStartedActivity shows where the splash was heading.
        SplashActivity1 splash = Robolectric.buildActivity(SplashActivity1.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Yodo1Activity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void launchFallsBackToTheUnityActivity() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        PackageInfo pkg = shadowOf(pm).getInternalMutablePackageInfo(app.getPackageName());
        // The entry is removed from the package info that the shadow package manager keeps
        // internally, so the splash built afterwards no longer sees a main class.
        pkg.applicationInfo.metaData.remove("DRATENO_MAIN_CLASS");
        ActivityInfo unity = new ActivityInfo();
        unity.name = GameUnityActivity.class.getName();
        unity.packageName = app.getPackageName();
        unity.metaData = new Bundle();
        unity.metaData.putBoolean("unityplayer.UnityActivity", true);
        // Registers GameUnityActivity under the app's package with the Unity flag set, making it
        // the only fallback the splash can find.
        shadowOf(pm).addOrUpdateActivity(unity);

        SplashActivity1 splash = Robolectric.buildActivity(SplashActivity1.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Comparing the full ComponentName checks the package as well as the class.
        assertEquals(new ComponentName(app, GameUnityActivity.class), next.getComponent());
    }
}
