// Stand-in for zxing-android-embedded's CaptureManager: the members ActionHandler's copied capture path reads.
package scanner;

import android.os.Handler;

import camera.CameraSession;

import signal.Signal;

public final class ScanController {

    public Camera camera;
    public Signal signal;
    public Handler handler;

    public static final class Camera {

        public CameraSession session;
    }
}
