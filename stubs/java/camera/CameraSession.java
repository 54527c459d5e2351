// Stand-in for zxing-android-embedded's CameraInstance. The camera is a device, so frames of luminance bytes come
// from the caller (deliverFrame); each is handed once to the preview callback that asked for a frame.
package camera;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayDeque;

import scanner.FrameData;

public final class CameraSession {

    public final Handler handler = new Handler(Looper.getMainLooper());
    private final ArrayDeque<FrameData> frames = new ArrayDeque<>();
    private PreviewCallback waiting;
    private boolean closed;

    public synchronized void requestPreview(PreviewCallback callback) {
        if (closed) {
            return;
        }
        // Serves queued frames, putting a refused one back first; CameraInstance instead asks the
        // camera for a frame.
        FrameData frame = frames.poll();
        if (frame == null) {
            waiting = callback;
        } else if (!callback.onPreview(frame)) {
            frames.addFirst(frame);
        }
    }

    public synchronized void deliverFrame(byte[] luminance, int width, int height, int rotation) {
        if (closed) {
            throw new IllegalStateException("camera is closed");
        }
        FrameData frame = new FrameData(luminance, width, height, rotation);
        PreviewCallback callback = waiting;
        waiting = null;
        if (callback == null || !callback.onPreview(frame)) {
            frames.add(frame);
        }
    }

    public synchronized void close() {
        closed = true;
        waiting = null;
        frames.clear();
    }
}
