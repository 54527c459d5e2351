// Stand-in for zxing-android-embedded's BarcodeCallback: receives scan results and possible result points.
package scanner;

import java.util.List;

public interface ScanCallback {

    void onScanned(ScanResult result);

    default void onResult(ScanResult result) {
        onScanned(result);
    }

    default void onResultPoints(List points) {
    }
}
