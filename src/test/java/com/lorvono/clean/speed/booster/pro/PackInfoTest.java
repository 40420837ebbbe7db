/*
 * Checks the size labels and largest-first sorting of PackInfo and TaskPackInfo, whose
 * constructors take sizes in KB.
 */
package com.lorvono.clean.speed.booster.pro;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class PackInfoTest {

    private static String label(long kb) {
        return new PackInfo("a", "a", null, 1, kb, 0, false, false, false).getSizeUnit();
    }

    private static String taskLabel(long kb) {
        return new TaskPackInfo("a", "a", null, 1, kb, 0, false).getSizeUnit();
    }

    @Test
    public void labelsPickTheUnitWithTwoDigits() {
        // A zero size gives an empty label for PackInfo but "0.00 KB" for TaskPackInfo, whose
        // setSize has no zero case. 3 * 1024 * 1024 KB reaches the GB branch.
        assertEquals("", label(0));
        assertEquals("512.00 KB", label(512));
        assertEquals("1.50 MB", label(1536));
        assertEquals("3.00 GB", label(3L * 1024 * 1024));
        assertEquals("0.00 KB", taskLabel(0));
        assertEquals("2.00 MB", taskLabel(2048));
        assertEquals("3.00 GB", taskLabel(3L * 1024 * 1024));
    }

    @Test
    public void sortsLargestFirst() {
        List<PackInfo> list = new ArrayList<>();
        for (long kb : new long[] {1, 3, 2}) {
            list.add(new PackInfo("a" + kb, "a", null, 1, kb, 0, false, false, false));
        }
        Collections.sort(list);
        // Sizes come back in bytes, so 1, 3 and 2 KB sort to 3072, 2048, 1024.
        assertEquals(Arrays.asList(3072L, 2048L, 1024L),
                Arrays.asList(list.get(0).getSize(), list.get(1).getSize(), list.get(2).getSize()));
    }
}
