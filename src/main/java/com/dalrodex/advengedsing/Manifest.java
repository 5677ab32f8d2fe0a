/*
 * Holds the permission name string the app declares for receiving C2D messages.
 */
package com.dalrodex.advengedsing;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.dalrodex.advengedsing.permission.C2D_MESSAGE";
    }
}
