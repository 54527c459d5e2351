// Stand-in for merged Kotlin lambdas: the safe casts behind the dispatcher keys.
package app.dispatch;

import app.function.Transform;

public final class DispatcherCast implements Transform {

    public static final DispatcherCast TO_HANDLER = new DispatcherCast(0);
    public static final DispatcherCast TO_CLOSEABLE = new DispatcherCast(1);

    public final int kind;

    public DispatcherCast(int kind) {
        this.kind = kind;
    }

    @Override
    public Object apply(Object value) {
        if (kind == 0) {
            return value instanceof HandlerDispatcher ? value : null;
        }
        return value instanceof CloseableDispatcher ? value : null;
    }
}
