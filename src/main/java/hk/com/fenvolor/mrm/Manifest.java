/*
 * Holds the C2D_MESSAGE permission name, built from this build's application id.
 */
package hk.com.fenvolor.mrm;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="hk.com.fenvolor.mrm.montrez.permission.C2D_MESSAGE";
    }
}
