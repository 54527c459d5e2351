// Stand-in for zxing's FormatException: a barcode was found but could not be read.
package barcode;

public final class FormatException extends Exception {

    private static final FormatException INSTANCE = new FormatException();

    private FormatException() {
        super(null, null, false, false);
    }

    public static FormatException getFormatInstance() {
        return INSTANCE;
    }
}
