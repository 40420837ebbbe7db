/*
 * Starts MainActivity under Robolectric with BoostShadow recording kills, clicks the Normal
 * button, and checks the result text and which packages were killed. install is a helper that
 * TaskUtilTest also uses.
 */
package com.lorvono.clean.speed.booster.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = BoostShadow.class)
public class MainActivityTest {

    /**
     * Registers a package with the shadow package manager. A null versionName makes kill skip it,
     * and FLAG_SYSTEM in flags marks it as a system app.
     */
    static void install(String packageName, String versionName, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionName = versionName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.flags = flags;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void startsAndBoostsAllButTheWhitelistedApp() {
        install("com.example.mail", "1", 0);
        install("com.example.kept", "1", 0);
        RuntimeEnvironment.getApplication().getSharedPreferences("prf_654hfg", 0).edit()
                .putString("whitlkivj", "com.example.kept").commit();
        // killed is static, so records left by earlier tests are dropped first.
        BoostShadow.killed.clear();

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(((TextView) activity.findViewById(R.id.memory)).getText().toString().startsWith("Used: "));
        activity.findViewById(R.id.normal).performClick();

        // The single "!" is the API 26+ message. Available memory stays the same across the kills
        // here, so the difference is 0.00 MB.
        assertEquals("Memory Boosted successfully!\nMemory recovered: 0.00 MB",
                ((TextView) activity.findViewById(R.id.result)).getText().toString());
        // Only mail is killed, because kept is in the stored whitelist and the app's own package
        // is skipped by name.
        assertEquals(Collections.singleton("com.example.mail"), BoostShadow.killed);
    }
}
