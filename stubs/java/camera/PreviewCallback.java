// Stand-in for zxing-android-embedded's PreviewCallback: takes a frame, or refuses it (false) when no longer decoding.
package camera;

import scanner.FrameData;

public interface PreviewCallback {

    boolean onPreview(FrameData frame);
}
