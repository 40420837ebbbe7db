/*
 * Holds the app's C2D_MESSAGE permission name as one constant string.
 */
package com.lorvono.clean.speed.booster.pro;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.lorvono.clean.speed.booster.pro.permission.C2D_MESSAGE";
    }
}
