// Stand-in for zxing-android-embedded's BeepManager: a pending beep that fire() sounds.
package signal;

import android.media.AudioManager;
import android.media.ToneGenerator;

public final class Signal {
    public boolean pending;
    private ToneGenerator tone;

    public synchronized void fire() {
        pending = false;
        if (tone == null) {
            tone = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME / 2);
        }
        // Sounds a generated tone, where BeepManager plays a bundled sound file.
        tone.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
    }
}
