// Stand-in for OkHttp's Util.EMPTY_BYTE_ARRAY.
package app.threads;

public final class ByteUtil {
    public static final byte[] BYTES = new byte[0];

    private ByteUtil() {
    }
}
