// Stand-in for Material's TextDrawableHelper: whether the text must be measured again, and who to tell.
package text;

import java.lang.ref.WeakReference;

public final class FontState {
    public boolean dirty = true;
    public final WeakReference<FontChangeListener> listenerRef;

    public FontState(FontChangeListener listener) {
        listenerRef = new WeakReference<>(listener);
    }
}
