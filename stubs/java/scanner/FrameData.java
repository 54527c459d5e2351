// Stand-in for zxing-android-embedded's SourceData: one camera frame (luminance bytes first) with its rotation.
package scanner;

import android.graphics.Rect;

public final class FrameData {

    public final byte[] data;
    public final int width;
    public final int height;
    public final int rotation;
    public Rect cropRect;

    public FrameData(byte[] data, int width, int height, int rotation) {
        this.data = data;
        this.width = width;
        this.height = height;
        this.rotation = rotation;
    }
}
