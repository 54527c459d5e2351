// Stand-in for R8's outlined string concatenation in androidx.activity.
package androidx.activity;

public final class Strings {

    public static String concat(String a, String b) {
        return a + b;
    }

    public static String concat(String a, String b, String c) {
        return a + b + c;
    }
}
