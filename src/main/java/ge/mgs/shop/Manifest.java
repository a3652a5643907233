/*
 * Holds the app's own permission name as a string constant.
 */
package ge.mgs.shop;

public final class Manifest {
    public final static class permission {
        public final static String C2D_MESSAGE = "ge.mgs.shop.permission.C2D_MESSAGE";
    }
}
