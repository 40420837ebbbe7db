/*
 * Holds the same app record as PackInfo but without the system and activity flags, and uses the
 * same KB-to-bytes size conversion and formatting. It compares itself against a PackInfo rather
 * than its own type, ordering by byte size with the largest first.
 */
package com.lorvono.clean.speed.booster.pro;

import android.graphics.drawable.Drawable;

import java.text.DecimalFormat;

public class TaskPackInfo implements  Comparable<PackInfo> {



    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public Drawable getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(Drawable appIcon) {
        this.appIcon = appIcon;
    }

    private String appName;
    private String packageName;
    private Drawable appIcon;
    private int pid;
    private long size;
    private String sizeUnit ;
    private int istask;
    private boolean white;

    DecimalFormat df = new DecimalFormat();

    public TaskPackInfo(String appName, String packageName, Drawable appIcon, int pid, long size, int isTask, boolean white) {
        this.appName = appName;
        this.packageName = packageName;
        this.appIcon = appIcon;
        this.pid = pid;
        // Set before setSize below so that the first size text already has exactly two decimals.
        df.setMinimumFractionDigits(2);
        df.setMaximumFractionDigits(2);
        // Replaced by setSize, which stores bytes instead.
        this.size=size;
        setSize(size);
        this.istask = isTask;
        this.white=white;


    }



    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public long getSize() {
        return size;
    }

    // size is given in KB and stored in bytes
    public void setSize(long size) {


            // No zero check here: zero KB stores 0 bytes and still falls into the KB branch,
            // giving a formatted zero with two decimals followed by " KB".
            size = size * 1024;
            this.size = size;
            setSizeUnit("0 KB");
            // The KB value picks the unit: below 1024 shows KB, below 1048576 shows MB, otherwise
            // GB. For example, 1048576 KB gives ctmp 1048576 and shows 1073741824/1073741824 =
            // 1.00 GB.
            long ctmp =size/1024;
            if (ctmp < 1024) {
                setSizeUnit(df.format((float) size/1024) + " KB");
            } else if (ctmp >= 1024 && ctmp < (1024 * 1024) ) {
                setSizeUnit(df.format((float) size/(1024*1024)) + " MB");
            } else if (ctmp >= (1024 * 1024) ) {
                setSizeUnit(df.format((float) size/(1024*1024*1024))+ " GB");
            }


    }

    public int isIstask() {
        return istask;
    }

    public void setIstask(int istask) {
        this.istask = istask;
    }

    public String getSizeUnit() {
        return sizeUnit;
    }

    public void setSizeUnit(String sizeUnit) {
        this.sizeUnit = sizeUnit;
    }



    /**
     * Returns -1 when o1 is larger, so larger sizes come first.
     */
    public int comparelong(long o1, long o2){
        return o1 > o2 ? -1 : (o1 == o2 ? 0 : 1);
    }

    /**
     * Compares this byte size with a PackInfo's size, which its own setSize also stores in bytes.
     */
    @Override
    public int compareTo(PackInfo another) {
        return comparelong(this.getSize(),another.getSize());
    }

    public boolean isWhite() {
        return white;
    }

    public void setWhite(boolean white) {
        this.white = white;
    }
}
