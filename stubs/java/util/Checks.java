// Stand-in for zxing's common.detector.MathUtils: zxing core's rounding.
package util;

import com.google.zxing.common.detector.MathUtils;

public final class Checks {

    private Checks() {
    }

    public static int round(float d) {
        return MathUtils.round(d);
    }
}
