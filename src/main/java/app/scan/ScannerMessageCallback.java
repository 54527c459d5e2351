/*
 * One Handler.Callback whose kind chooses both the branch in handleMessage and the type the target
 * is cast to. The kinds are 0 for AppSettings, 1 for a BarcodeView taking decode results, 2 for a
 * ScannerPreview taking size and camera events, 3 for a DecodeWorker decoding frames, and any
 * other for a FocusController. A kind 3 decode message rotates and crops the frame, decodes it,
 * then sends succeeded or failed plus a result-points message to the worker's resultHandler. It
 * then posts the preview callback back to the camera handler.
 */
package app.scan;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.appcompat.widget.PostedTask;

import by.cysavik.berliocard.R;

import com.journeyapps.barcodescanner.BarcodeView;

import barcode.AnyFormatReader;
import barcode.Reader;
import barcode.Result;
import barcode.YuvFrameSource;

import scanner.DecodeWorker;
import scanner.Dimension;
import scanner.FrameData;
import scanner.FrameDecoder;
import scanner.ScanCallback;
import scanner.ScanResult;
import scanner.ScannerPreview;

import camera.CameraSession;
import camera.DisplaySettings;
import camera.FocusController;

import settings.AppSettings;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.db.DataStore;

public final class ScannerMessageCallback implements Handler.Callback
{
    /**
     * Set once; a mismatch between kind and target's real type fails at the cast in handleMessage.
     */
    public final int kind;
    public final Object target;

    public ScannerMessageCallback(int kind, Object target)
    {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean handleMessage(Message message)
    {
        switch (this.kind)
        {
            case 0: {
                // Messages other than what 0 are left to the Handler by returning false.
                if (message.what != 0) {
                    return false;
                }
                AppSettings settings = (AppSettings) this.target;
                Objects.requireNonNull(message.obj);
                synchronized (settings.lock) {
                    Objects.requireNonNull(settings.record);
                    throw null;
                }
            }
            case 1: {
                int what = message.what;
                Object owner = this.target;
                if (what == R.id.zxing_decode_succeeded) {
                    ScanResult result = (ScanResult) message.obj;
                    if (result != null) {
                        BarcodeView view = (BarcodeView) owner;
                        ScanCallback callback = view.callback;
                        // A result reaches the callback unless the decode mode is 1; when it is 2
                        // the result is delivered once, then the mode becomes 1 and the callback is
                        // cleared, so later results are dropped.
                        if (callback != null && view.decodeMode != 1) {
                            callback.onResult(result);
                            if (view.decodeMode == 2) {
                                view.decodeMode = 1;
                                view.callback = null;
                                view.stopDecoderThread();
                            }
                        }
                    }
                } else if (what != R.id.zxing_decode_failed) {
                    if (what != R.id.zxing_possible_result_points) {
                        return false;
                    }
                    // Points reach the callback under the same mode rule as results, but
                    // delivering them never changes the mode.
                    List points = (List) message.obj;
                    BarcodeView view = (BarcodeView) owner;
                    ScanCallback callback = view.callback;
                    if (callback != null && view.decodeMode != 1) {
                        callback.onResultPoints(points);
                    }
                }
                // The three decode ids all return true; any other id has already returned false.
                return true;
            }
            case 2: {
                int what = message.what;
                Object owner = this.target;
                boolean handled;
                // The preview size is always stored, but geometry is computed only once the
                // container size is known. Before that, the later container-size path is left to
                // do it.
                if (what == R.id.zxing_prewiew_size_ready) {
                    ScannerPreview preview = (ScannerPreview) owner;
                    Dimension previewSize = (Dimension) message.obj;
                    preview.previewSize = previewSize;
                    Dimension containerSize = preview.containerSize;
                    if (containerSize != null) {
                        DisplaySettings display;
                        // A missing preview size or display settings clears all three rectangles
                        // before throwing, so no stale geometry survives.
                        if (previewSize == null || (display = preview.displaySettings) == null) {
                            preview.previewFramingRect = null;
                            preview.framingRect = null;
                            preview.surfaceRect = null;
                            throw new IllegalStateException("containerSize or previewSize is not set yet");
                        }
                        // Surface is the preview scaled into the viewfinder by the display's
                        // scaling strategy, possibly extending past the container.
                        preview.surfaceRect = display.scaling.scaleToFit(previewSize, display.viewfinderSize);
                        Rect container = new Rect(0, 0, containerSize.width, containerSize.height);
                        Rect surface = preview.surfaceRect;
                        // Starts as the visible part of the surface: container intersected with
                        // surface.
                        Rect framing = new Rect(container);
                        framing.intersect(surface);
                        if (preview.framingRectSize != null) {
                            // Centers the requested size, and max(0) keeps a side unchanged when
                            // it is already smaller. Example: 1080x1500 with 600x600 gives insets
                            // 240 and 450, leaving 600x600.
                            framing.inset(Math.max(0, (framing.width() - preview.framingRectSize.width) / 2),
                                    Math.max(0, (framing.height() - preview.framingRectSize.height) / 2));
                        } else {
                            // Margin is the fraction of the shorter side. Example: 1000x1600 at
                            // 0.1 gives min(100,160)=100 and 800x1400. That is taller than wide,
                            // so (1400-800)/2=300 more comes off top and bottom, leaving 800x800.
                            int margin = (int) Math.min(framing.width() * preview.marginFraction,
                                    framing.height() * preview.marginFraction);
                            framing.inset(margin, margin);
                            if (framing.height() > framing.width()) {
                                framing.inset(0, (framing.height() - framing.width()) / 2);
                            }
                        }
                        preview.framingRect = framing;
                        // framing rectangle relative to the surface, then scaled to preview pixels
                        Rect relative = new Rect(preview.framingRect);
                        Rect offset = preview.surfaceRect;
                        relative.offset(-offset.left, -offset.top);
                        int previewWidth = previewSize.width;
                        int previewHeight = previewSize.height;
                        // Multiplying before dividing keeps integer precision. Example: left 100
                        // on a 1000-wide surface with 1920 preview width gives 100*1920/1000=192.
                        preview.previewFramingRect = new Rect(relative.left * previewWidth / preview.surfaceRect.width(),
                                relative.top * previewHeight / preview.surfaceRect.height(),
                                relative.right * previewWidth / preview.surfaceRect.width(),
                                relative.bottom * previewHeight / preview.surfaceRect.height());
                        // An empty scaled rectangle disables framing instead of reporting the
                        // preview as sized.
                        if (preview.previewFramingRect.width() > 0 && preview.previewFramingRect.height() > 0) {
                            preview.stateListener.previewSized();
                        } else {
                            preview.previewFramingRect = null;
                            preview.framingRect = null;
                            Log.w("g", "Preview frame is too small");
                        }
                        // Layout and preview start are attempted whether or not framing succeeded.
                        preview.requestLayout();
                        preview.startPreviewIfReady();
                    }
                    handled = true;
                } else {
                    if (what == R.id.zxing_camera_error) {
                        Exception error = (Exception) message.obj;
                        ScannerPreview preview = (ScannerPreview) owner;
                        // Errors are reported only while a camera session exists, and pausing
                        // comes first.
                        if (preview.cameraSession != null) {
                            preview.pause();
                            preview.stateListener.cameraError(error);
                        }
                    } else if (what == R.id.zxing_camera_closed) {
                        ((ScannerPreview) owner).stateListener.cameraClosed();
                    }
                    // Error and close events still return false, so the Handler's own
                    // handleMessage also runs.
                    handled = false;
                }
                return handled;
            }
            case 3: {
                int what = message.what;
                Object owner = this.target;
                if (what == R.id.zxing_decode) {
                    DecodeWorker worker = (DecodeWorker) owner;
                    FrameData frame = (FrameData) message.obj;
                    long start = System.currentTimeMillis();
                    YuvFrameSource source;
                    // The worker's current crop is copied onto the frame; with no crop nothing is
                    // decoded and a failure is sent.
                    if ((frame.cropRect = worker.cropRect) == null) {
                        source = null;
                    } else {
                        int rotation = frame.rotation;
                        byte[] data = frame.data;
                        int width = frame.width;
                        int height = frame.height;
                        byte[] rotated;
                        byte[] buffer;
                        // Only the first width*height bytes are carried into the rotated buffer.
                        // Example: 2x3 rows [a b][c d][e f] at 90 become e c a f d b, rows [e c
                        // a][f d b]. 270 writes the same order from the end, giving [b d f][a c
                        // e]. 180 reverses every byte. Any other value uses data unchanged.
                        if (rotation != 90) {
                            if (rotation != 180) {
                                if (rotation != 270) {
                                    rotated = data;
                                } else {
                                    int size = width * height;
                                    rotated = new byte[size];
                                    int index = size - 1;
                                    for (int x = 0; x < width; x++) {
                                        for (int y = height - 1; y >= 0; y--) {
                                            rotated[index] = data[y * width + x];
                                            index--;
                                        }
                                    }
                                }
                            } else {
                                int size = width * height;
                                buffer = new byte[size];
                                int index = size - 1;
                                for (int i = 0; i < size; i++) {
                                    buffer[index] = data[i];
                                    index--;
                                }
                                data = buffer;
                                rotated = data;
                            }
                        } else {
                            buffer = new byte[width * height];
                            int index = 0;
                            for (int x = 0; x < width; x++) {
                                for (int y = height - 1; y >= 0; y--) {
                                    buffer[index] = data[y * width + x];
                                    index++;
                                }
                            }
                            data = buffer;
                            rotated = data;
                        }
                        // a quarter turn swaps the frame's width and height
                        boolean sideways = frame.rotation % 180 != 0;
                        Rect crop = frame.cropRect;
                        if (sideways) {
                            // The crop is applied in rotated coordinates, so width and height are
                            // passed swapped for 90 and 270.
                            source = new YuvFrameSource(rotated, frame.height, frame.width, crop.left, crop.top, crop.width(), crop.height());
                        } else {
                            source = new YuvFrameSource(rotated, frame.width, frame.height, crop.left, crop.top, crop.width(), crop.height());
                        }
                    }
                    Result result = null;
                    if (source != null) {
                        FrameDecoder decoder = worker.decoder;
                        DataStore bitmap = decoder.toBitmap(source);
                        Reader reader = decoder.reader;
                        // Cleared before decoding so the points sent later come only from this
                        // frame.
                        decoder.resultPoints.clear();
                        try {
                            if (reader instanceof AnyFormatReader) {
                                AnyFormatReader formatReader = (AnyFormatReader) reader;
                                if (formatReader.hints == null) {
                                    formatReader.setHints(null);
                                }
                                result = formatReader.decodeWithHints(bitmap);
                            } else {
                                result = reader.decode(bitmap);
                            }
                        } catch (Exception e) {
                            // a frame that cannot be decoded leaves the result null
                        } finally {
                            // Resetting in finally prepares the reader for the next frame even
                            // after a thrown decode error.
                            reader.reset();
                        }
                    }
                    Handler resultHandler = worker.resultHandler;
                    Message reply;
                    // Success carries the ScanResult with its frame. Both outcomes are followed by
                    // a points message, and only while a result handler is set.
                    if (result != null) {
                        Log.d("o", "Found barcode in " + (System.currentTimeMillis() - start) + " ms");
                        if (resultHandler != null) {
                            reply = Message.obtain(resultHandler, R.id.zxing_decode_succeeded, new ScanResult(result, frame));
                            reply.setData(new Bundle());
                            reply.sendToTarget();
                        }
                    } else if (resultHandler != null) {
                        reply = Message.obtain(resultHandler, R.id.zxing_decode_failed);
                        reply.sendToTarget();
                    }
                    if (resultHandler != null) {
                        FrameDecoder decoder = worker.decoder;
                        // The points are copied, so the next frame's clear does not change the
                        // list the receiver holds.
                        Message.obtain(resultHandler, R.id.zxing_possible_result_points, new ArrayList(decoder.resultPoints)).sendToTarget();
                    }
                    CameraSession camera = worker.camera;
                    // Posted after each decode message, whether the frame decoded, failed, or had
                    // no crop.
                    camera.handler.post(new PostedTask(camera, 5, worker.previewCallback));
                } else if (what == R.id.zxing_preview_failed) {
                    DecodeWorker worker = (DecodeWorker) owner;
                    CameraSession camera = worker.camera;
                    // A failed preview skips decoding but still posts the preview callback, so
                    // frame delivery continues.
                    camera.handler.post(new PostedTask(camera, 5, worker.previewCallback));
                }
                // Kind 3 consumes every message, including ids it does not act on.
                return true;
            }
            default: {
                int what = message.what;
                FocusController controller = (FocusController) this.target;
                boolean handled = true;
                // What 1 triggers autofocus; every other what is left to the Handler.
                if (what == 1) {
                    controller.autoFocus();
                } else {
                    handled = false;
                }
                return handled;
            }
        }
    }
}
