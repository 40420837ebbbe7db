/*
 * Drives TaskUtil under Robolectric with BoostShadow, which records each killBackgroundProcesses
 * call and reports a pid as PSS in KB. Some tests lower SDK_INT by reflection to reach the service
 * scan (22 to 25) or the process-list scan (21 and below). The others get the API 26+
 * installed-package path.
 */
package com.lorvono.clean.speed.booster.pro;

import static com.lorvono.clean.speed.booster.pro.MainActivityTest.install;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Arrays;
import java.util.LinkedHashSet;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = BoostShadow.class)
public class TaskUtilTest {
    private Context context;
    private ActivityManager am;
    private TaskUtil util;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        util = new TaskUtil(context, am);
        BoostShadow.killed.clear();
    }

    @After
    public void restoreSdk() {
        // Puts back the SDK_INT that some tests lower, so the change does not reach later tests.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
    }

    private static LinkedHashSet<String> set(String... names) {
        return new LinkedHashSet<>(Arrays.asList(names));
    }

    @Test
    public void oreoBoostSparesSystemAppsBelowLevelTwoAndAlwaysTheExcluded() {
        install("com.example.user", "1", 0);
        install("com.example.sys", "1", ApplicationInfo.FLAG_SYSTEM);
        install("android.example.native", "1", 0);
        install("com.example.noversion", null, 0);
        install("com.example.white", "1", 0);
        context.getSharedPreferences("prf_654hfg", 0).edit().putString("whitlkivj", "com.example.white").commit();

        // At level 1 only user is killed: sys is a system app, android.* and versionless packages
        // are skipped, and white is whitelisted. Level 2 adds sys, and the set ignores the repeat
        // of user.
        assertEquals("Memory Boosted successfully!\nMemory recovered: 0.00 MB", util.kill(1, false));
        assertEquals(set("com.example.user"), BoostShadow.killed);
        util.kill(2, false);
        assertEquals(set("com.example.user", "com.example.sys"), BoostShadow.killed);
    }

    private static RunningServiceInfo service(String packageName, int kb) {
        RunningServiceInfo info = new RunningServiceInfo();
        info.service = new ComponentName(packageName, packageName + ".Service");
        info.pid = kb; // BoostShadow gives a process its pid as PSS in KB
        return info;
    }

    @Test
    public void preOreoBoostKeepsLimitsPerLevelAndCountsEachScanOnce() {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 25);
        shadowOf(am).setServices(Arrays.asList(service("com.example.two", 2048),
                service("com.example.eight", 8192), service("com.example.half", 512)));

        // Level 0 keeps services above 6144 KB, so only eight is killed: 8192 KB = 8.00 MB. half,
        // at 512 KB, goes to the small list, which level 0 leaves alone.
        assertEquals("Memory Boosted successfully!!\nBoost Level: Quick\nTasks killed: 1\n"
                + "Memory recovered: 8.00 MB", util.kill(0, false));
        assertEquals(set("com.example.eight"), BoostShadow.killed);

        // The lists are rebuilt on each scan, so the count starts over. fromservice gives the
        // one-line form, and level 1's 1023 KB limit takes two and eight: 2048 + 8192 KB = 10.00
        // MB.
        assertEquals("Tasks killed: 2, Memory recovered: 10.00 MB", util.kill(1, true));
        assertEquals(set("com.example.eight", "com.example.two"), BoostShadow.killed);

        // Level 3 adds the small list: 10240 + 512 KB = 10.50 MB over 3 tasks. These packages are
        // not installed, so their labels are their package names.
        assertTrue(util.kill(3, false).endsWith("Tasks killed: 3\nMemory recovered: 10.50 MB"));
        assertEquals(set("com.example.eight", "com.example.two", "com.example.half"), BoostShadow.killed);
        assertEquals(Arrays.asList("com.example.two", "com.example.eight"), TaskUtil.getSelAppName());
    }

    @Test
    public void beforeApi22TheProcessListIsUsedAndForegroundIsSpared() {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 21);
        RunningAppProcessInfo foreground = new RunningAppProcessInfo("com.example.front", 4096,
                new String[] {"com.example.front"});
        foreground.importance = RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        // foreground is skipped because of its importance. shared has two packages, so the first 9
        // characters of its name, "com.examp", pick com.exampl.multi, and its 5120 KB give 5.00
        // MB.
        RunningAppProcessInfo shared = new RunningAppProcessInfo("com.exampl.multi:remote", 5120,
                new String[] {"org.other.lib", "com.exampl.multi"});
        shared.importance = RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(am).setProcesses(Arrays.asList(foreground, shared));

        assertTrue(util.kill(1, false).contains("Tasks killed: 1\nMemory recovered: 5.00 MB"));
        assertEquals(set("com.exampl.multi"), BoostShadow.killed);
    }

    @Test
    public void memoryFiguresAndInstallData() throws Exception {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.availMem = 2147483648L;
        shadowOf(am).setMemoryInfo(info);
        BufferedReader in = new BufferedReader(new FileReader("/proc/meminfo"));
        // The expected total comes from the same first meminfo line and the same integer division
        // by 1024.
        long totalKb = Long.parseLong(in.readLine().split("\\s+")[1]);
        in.close();

        // 2147483648 bytes is 2048 MB, and used RAM is the total minus that.
        assertEquals(2048f, TaskUtil.getavailmem(context), 0);
        assertEquals(totalKb / 1024, TaskUtil.readTot(), 0);
        assertEquals(totalKb / 1024 - 2048, TaskUtil.getUsedRam(context), 0);
        assertTrue(util.upDateInstallationData(0));
    }
}
