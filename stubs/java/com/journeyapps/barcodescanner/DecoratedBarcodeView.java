// Stand-in for zxing-android-embedded's DecoratedBarcodeView: a frame around a BarcodeView; a test or the example
// shows the camera a picture through deliverFrame (width*height luminance bytes, row by row).
package com.journeyapps.barcodescanner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class DecoratedBarcodeView extends FrameLayout {

    public final BarcodeView barcodeView;

    public DecoratedBarcodeView(Context context) {
        this(context, null);
    }

    public DecoratedBarcodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Holds only the barcode view, without the library view's viewfinder and status text.
        barcodeView = new BarcodeView(context);
        addView(barcodeView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void resume() {
        barcodeView.resume();
    }

    public void pause() {
        barcodeView.pause();
    }

    public void deliverFrame(byte[] luminance, int width, int height) {
        barcodeView.deliverFrame(luminance, width, height, 0);
    }

    public void deliverFrame(byte[] luminance, int width, int height, int rotation) {
        barcodeView.deliverFrame(luminance, width, height, rotation);
    }
}
