// Stand-in for R8's outlined helpers in androidx.activity: a null check and an int as text.
package androidx.activity;

import java.util.Objects;

public final class f_2 {

    public static void k(Object value) {
        Objects.requireNonNull(value);
    }

    public static String o(int value) {
        return String.valueOf(value);
    }
}
