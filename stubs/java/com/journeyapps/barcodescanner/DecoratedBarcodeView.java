// Stand-in for zxing-android-embedded's DecoratedBarcodeView: a frame around the BarcodeView a; a test or the example
// shows the camera a picture through deliverFrame (width*height luminance bytes, row by row).
package com.journeyapps.barcodescanner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class DecoratedBarcodeView extends FrameLayout {

    public final BarcodeView a;

    public DecoratedBarcodeView(Context context) {
        this(context, null);
    }

    public DecoratedBarcodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        a = new BarcodeView(context);
        addView(a, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void resume() {
        a.resume();
    }

    public void pause() {
        a.pause();
    }

    public void deliverFrame(byte[] luminance, int width, int height) {
        a.deliverFrame(luminance, width, height, 0);
    }

    public void deliverFrame(byte[] luminance, int width, int height, int rotation) {
        a.deliverFrame(luminance, width, height, rotation);
    }
}
