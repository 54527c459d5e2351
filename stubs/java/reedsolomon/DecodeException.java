// Stand-in for zxing's ReedSolomonException: the received word cannot be corrected.
package reedsolomon;

public final class DecodeException extends Exception {

    public DecodeException(String message) {
        super(message);
    }
}
