/*
 * Holds the app's C2D_MESSAGE permission name as a constant.
 */
package com.DortaVel.SetteEMezzo;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.DortaVel.SetteEMezzo.permission.C2D_MESSAGE";
    }
}
