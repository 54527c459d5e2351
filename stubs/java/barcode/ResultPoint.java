// Stand-in for zxing's ResultPoint with public coordinates; the statics (orderBestPatterns, distance) are zxing core's.
package barcode;

public class ResultPoint extends com.google.zxing.ResultPoint {

    public final float x;
    public final float y;

    public ResultPoint(float x, float y) {
        super(x, y);
        this.x = x;
        this.y = y;
    }
}
