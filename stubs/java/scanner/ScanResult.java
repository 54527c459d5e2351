// Stand-in for zxing-android-embedded's BarcodeResult: a decoded result with the frame it came from.
package scanner;

import barcode.Result;

public final class ScanResult {

    public final Result result;
    public final FrameData frame;

    public ScanResult(Result result, FrameData frame) {
        this.result = result;
        this.frame = frame;
    }
}
