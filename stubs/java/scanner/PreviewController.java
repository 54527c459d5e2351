// Stand-in for zxing-android-embedded's DecoderThread preview state: frames are taken only while active.
package scanner;

import android.os.Handler;

public class PreviewController {

    public final Object lock = new Object();
    public boolean active;
    public Handler handler;
}
