// Stand-in for zxing-android-embedded's BarcodeView: while the decode mode is not 1 (none) and the camera is open,
// a DecodeWorker decodes the camera's frames; results come back through ScannerMessageCallback kind 1 to the callback.
package com.journeyapps.barcodescanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import app.scan.ScannerMessageCallback;

import scanner.DecodeWorker;
import scanner.FrameDecoder;
import scanner.ScanCallback;
import scanner.ScannerPreview;

public class BarcodeView extends ScannerPreview {

    public int decodeMode = 1;
    public ScanCallback callback;
    public DecodeWorker worker;
    public final Handler resultHandler = new Handler(Looper.getMainLooper(), new ScannerMessageCallback(1, this));

    public BarcodeView(Context context) {
        super(context);
    }

    public BarcodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startDecoderThread() {
        stopDecoderThread();
        if (decodeMode != 1 && cameraSession != null) {
            // Unlike the library, no crop rectangle is set and the decoder is not built from a
            // decoder factory.
            worker = new DecodeWorker(cameraSession, new FrameDecoder(), resultHandler);
            worker.start();
        }
    }

    public void stopDecoderThread() {
        if (worker != null) {
            worker.stop();
            worker = null;
        }
    }

    @Override
    protected void previewStarted() {
        startDecoderThread();
    }

    @Override
    public void pause() {
        stopDecoderThread();
        super.pause();
    }

    public void deliverFrame(byte[] luminance, int width, int height, int rotation) {
        if (cameraSession == null) {
            throw new IllegalStateException("camera is not open: resume() first");
        }
        cameraSession.deliverFrame(luminance, width, height, rotation);
    }
}
