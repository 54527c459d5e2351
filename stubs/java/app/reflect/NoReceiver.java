// Stand-in for Kotlin's CallableReference.NO_RECEIVER marker.
package app.reflect;

import java.io.Serializable;

public final class NoReceiver implements Serializable {
    public static final NoReceiver receiver = new NoReceiver();

    private NoReceiver() {
    }
}
