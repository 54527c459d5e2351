// Stand-in for the profile installer's package-info flags: only the basic package info is asked for.
package compat;

public final class PackageFlags {
    public static final int NONE = 0;

    private PackageFlags() {
    }

    public static int get() {
        return NONE;
    }
}
