// Stand-in for zxing's DecodeHintType: the hints the QR reader looks at.
package barcode;

public enum DecodeHintType {
    PURE_BARCODE,
    NEED_RESULT_POINT_CALLBACK,
    TRY_HARDER
}
