// Stand-in for Kotlin's outlined string concatenation helper.
package text;

public final class StringUtils {
    private StringUtils() {
    }

    public static String concat(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }
}
