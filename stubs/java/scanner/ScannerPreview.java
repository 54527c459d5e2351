// Stand-in for zxing-android-embedded's CameraPreview: a view that opens the stand-in camera on resume() and closes
// it on pause(); it keeps the framing geometry ScannerMessageCallback kind 2 computes.
package scanner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import camera.CameraSession;
import camera.DisplaySettings;

public class ScannerPreview extends FrameLayout {

    public CameraSession cameraSession;
    public Dimension previewSize;
    public Dimension containerSize;
    public Dimension framingRectSize;
    public DisplaySettings displaySettings;
    public Rect previewFramingRect;
    public Rect framingRect;
    public Rect surfaceRect;
    public double marginFraction = 0.1d;
    public StateListener stateListener;

    public ScannerPreview(Context context) {
        this(context, null);
    }

    public ScannerPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public void resume() {
        if (cameraSession == null) {
            cameraSession = new CameraSession();
        }
        startPreviewIfReady();
    }

    public void pause() {
        if (cameraSession != null) {
            cameraSession.close();
            cameraSession = null;
        }
    }

    public void startPreviewIfReady() {
        if (cameraSession != null) {
            previewStarted();
        }
    }

    protected void previewStarted() {
    }

    public interface StateListener {

        void previewSized();

        void cameraError(Exception error);

        void cameraClosed();
    }
}
