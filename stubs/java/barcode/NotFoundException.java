// Stand-in for zxing's NotFoundException: no barcode in the image (a shared instance without a stack trace).
package barcode;

public final class NotFoundException extends Exception {

    public static final NotFoundException INSTANCE = new NotFoundException();

    private NotFoundException() {
        super(null, null, false, false);
    }
}
