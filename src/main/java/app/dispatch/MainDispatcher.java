package app.dispatch;

import core.Keys;
import coroutines.ElementKey;

/**
 * Element key chosen by kind: kind 1 uses HandlerDispatcher.IMMEDIATE as its base key, any other
 * kind uses Keys.INTERCEPTOR.
 */
public final class MainDispatcher extends ElementKey {
    // kind 1 is keyed under the dispatcher key, any other kind under the interceptor key
    public MainDispatcher(int kind) {
        super(kind != 1 ? Keys.INTERCEPTOR : HandlerDispatcher.IMMEDIATE, kind != 1 ? DispatcherCast.TO_HANDLER : DispatcherCast.TO_CLOSEABLE);
    }
}
