// Stand-in for zxing's BarcodeFormat: the one format the app reads.
package barcode;

public enum BarcodeFormat {
    QR_CODE
}
