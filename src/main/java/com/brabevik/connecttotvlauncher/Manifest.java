/*
 * Holds one custom permission name string, exposed as Manifest.permission.C2D_MESSAGE.
 */
package com.brabevik.connecttotvlauncher;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.connectTo.brabevik.permission.C2D_MESSAGE";
    }
}
