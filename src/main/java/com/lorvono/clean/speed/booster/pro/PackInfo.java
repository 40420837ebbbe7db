/*
 * Holds one app's name, package, icon, process id, flags and memory size for a list, and orders
 * instances largest size first. The constructor and setSize share one KB-to-bytes conversion. That
 * conversion also rebuilds the formatted size text that getSizeUnit returns.
 */
package com.lorvono.clean.speed.booster.pro;

import android.graphics.drawable.Drawable;

import java.text.DecimalFormat;

public class PackInfo implements  Comparable<PackInfo> {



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

    public boolean isHasActivities() {
        return hasActivities;
    }

    public void setHasActivities(boolean hasActivities) {
        this.hasActivities = hasActivities;
    }

    public boolean isSystem() {
        return isSystem;
    }

    public void setSystem(boolean system) {
        isSystem = system;
    }

    private String appName;
    private String packageName;
    private Drawable appIcon;
    private int pid;
    private long size;
    private String sizeUnit ;
    private int istask;
    private boolean white;
    private boolean isSystem;
    private boolean hasActivities;

    /**
     * Formatter for the size text; the constructor sets it to exactly two decimals before the
     * first setSize call.
     */
    DecimalFormat df = new DecimalFormat();

    public PackInfo(String appName, String packageName, Drawable appIcon, int pid, long size, int isTask, boolean white,boolean system,boolean hasAct) {
        this.appName = appName;
        this.packageName = packageName;
        this.appIcon = appIcon;
        this.pid = pid;
        // Must run before setSize below, otherwise the first size text would use the formatter's
        // default decimals.
        df.setMinimumFractionDigits(2);
        df.setMaximumFractionDigits(2);
        // Overwritten by setSize, which stores the byte value instead of the KB value.
        this.size=size;
        setSize(size);
        this.istask = isTask;
        this.white=white;
        this.isSystem=system;
        this.hasActivities=hasAct;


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
        // Zero leaves an empty size text rather than a formatted zero.
        if(size == 0) {
            this.size = 0;
            setSizeUnit("");
        } else{

            size = size * 1024;
            this.size = size;
            // Placeholder only: the three ranges below cover every value, so one branch always
            // replaces it.
            setSizeUnit("0 KB");
            // ctmp is the size back in KB and picks the unit, e.g. 2048 KB becomes 2097152 bytes
            // and ctmp 2048, so the MB branch shows 2097152/1048576 = 2.00 MB.
            long ctmp =size/1024;
            if (ctmp < 1024) {
                setSizeUnit(df.format((float) size/1024) + " KB");
            } else if (ctmp >= 1024 && ctmp < (1024 * 1024) ) {
                setSizeUnit(df.format((float) size/(1024*1024)) + " MB");
            } else if (ctmp >= (1024 * 1024) ) {
                setSizeUnit(df.format((float) size/(1024*1024*1024))+ " GB");
            }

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
     * Reversed comparison: returns -1 when o1 is larger, so sizes 5 and 3 give -1 and the larger
     * item sorts first.
     */
    public int comparelong(long o1, long o2){
        return o1 > o2 ? -1 : (o1 == o2 ? 0 : 1);
    }

    /**
     * Sorting a list of these therefore puts the largest byte size first.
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
