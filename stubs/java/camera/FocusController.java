// Stand-in for zxing-android-embedded's AutoFocusManager: the stand-in camera has a fixed focus.
package camera;

public final class FocusController {

    /**
     * Does nothing, unlike AutoFocusManager, which asks the camera to focus.
     */
    public void autoFocus() {
    }
}
