// Stand-in for zxing's PlanarYUVLuminanceSource: the luminance plane of a camera frame, cropped (zxing core's source).
package barcode;

import com.google.zxing.PlanarYUVLuminanceSource;

public final class YuvFrameSource {

    public final PlanarYUVLuminanceSource source;

    public YuvFrameSource(byte[] data, int dataWidth, int dataHeight, int left, int top, int width, int height) {
        this.source = new PlanarYUVLuminanceSource(data, dataWidth, dataHeight, left, top, width, height, false);
    }
}
