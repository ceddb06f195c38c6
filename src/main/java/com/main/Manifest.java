/*
 * Holds the custom C2D_MESSAGE permission name as a string constant.
 */
package com.main;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.islami_jindegi.permission.C2D_MESSAGE";
    }
}
