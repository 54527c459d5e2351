// Stand-in for zxing's qrcode.detector.FinderPattern with public fields: a finder-pattern centre and its module size.
package finder;

import barcode.ResultPoint;

public final class FinderPattern extends ResultPoint {

    public final float estimatedModuleSize;
    public final int count;

    public FinderPattern(float x, float y, float estimatedModuleSize, int count) {
        super(x, y);
        this.estimatedModuleSize = estimatedModuleSize;
        this.count = count;
    }
}
