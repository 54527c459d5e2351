// Stand-in for zxing-android-embedded's DecoderThread: a worker thread that decodes camera frames one at a time
// (ScannerMessageCallback kind 3) and asks the camera for the next frame after each.
package scanner;

import android.graphics.Rect;
import android.os.Handler;
import android.os.HandlerThread;

import app.scan.ScannerMessageCallback;

import by.cysavik.berliocard.R;

import camera.CameraSession;
import camera.PreviewCallback;

public final class DecodeWorker extends PreviewController {

    public final CameraSession camera;
    public final FrameDecoder decoder;
    public final Handler resultHandler;
    public final PreviewCallback previewCallback = this::takeFrame;
    public Rect cropRect;
    private HandlerThread thread;

    public DecodeWorker(CameraSession camera, FrameDecoder decoder, Handler resultHandler) {
        this.camera = camera;
        this.decoder = decoder;
        this.resultHandler = resultHandler;
    }

    public void start() {
        thread = new HandlerThread("DecodeWorker");
        thread.start();
        synchronized (lock) {
            handler = new Handler(thread.getLooper(), new ScannerMessageCallback(3, this));
            active = true;
        }
        camera.requestPreview(previewCallback);
    }

    public void stop() {
        synchronized (lock) {
            active = false;
            handler.removeCallbacksAndMessages(null);
            thread.quit();
        }
    }

    private boolean takeFrame(FrameData frame) {
        synchronized (lock) {
            if (!active) {
                return false;
            }
            // The framing rectangle is the whole frame, in the coordinates of the rotated frame.
            boolean sideways = frame.rotation % 180 != 0;
            cropRect = new Rect(0, 0, sideways ? frame.height : frame.width, sideways ? frame.width : frame.height);
            handler.obtainMessage(R.id.zxing_decode, frame).sendToTarget();
            return true;
        }
    }
}
