// Stand-in for zxing's ResultPointCallback: zxing core's own interface under the code's name.
package barcode;

public interface ResultPointCallback extends com.google.zxing.ResultPointCallback {
}
