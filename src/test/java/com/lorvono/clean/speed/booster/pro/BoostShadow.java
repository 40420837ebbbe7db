package com.lorvono.clean.speed.booster.pro;

import android.app.ActivityManager;
import android.os.Debug;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Test shadow: records every package that is killed, and gives each process a PSS in KB equal
 * to its pid, as Robolectric has no getProcessMemoryInfo.
 */
@Implements(ActivityManager.class)
public class BoostShadow extends ShadowActivityManager {
    static final Set<String> killed = new LinkedHashSet<>();

    @Implementation
    @Override
    protected void killBackgroundProcesses(String packageName) {
        killed.add(packageName);
        super.killBackgroundProcesses(packageName);
    }

    @Implementation
    protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
        Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
        for (int i = 0; i < pids.length; i++) {
            infos[i] = new Debug.MemoryInfo();
            infos[i].otherPss = pids[i];
        }
        return infos;
    }
}
