// Stand-in for zxing-android-embedded's DisplayConfiguration: the viewfinder size and how a preview is scaled into it.
package camera;

import android.graphics.Rect;

import scanner.Dimension;

public final class DisplaySettings {

    public final Dimension viewfinderSize;
    public final Scaling scaling = new Scaling();

    public DisplaySettings(Dimension viewfinderSize) {
        this.viewfinderSize = viewfinderSize;
    }

    // Centre-crop: the preview is scaled to cover the viewfinder and centred on it.
    public static final class Scaling {

        public Rect scaleToFit(Dimension preview, Dimension viewfinder) {
            double scale = Math.max((double) viewfinder.width / preview.width,
                    (double) viewfinder.height / preview.height);
            int width = (int) Math.round(preview.width * scale);
            int height = (int) Math.round(preview.height * scale);
            int left = (viewfinder.width - width) / 2;
            int top = (viewfinder.height - height) / 2;
            return new Rect(left, top, left + width, top + height);
        }
    }
}
