// Stand-in for merged Kotlin lambdas: the safe casts behind the dispatcher keys.
package androidx.lifecycle;

import app.dispatch.CloseableDispatcher;
import app.dispatch.HandlerDispatcher;
import app.function.Transform;

public final class m0_2 implements Transform {

    public static final m0_2 d = new m0_2(0);
    public static final m0_2 e = new m0_2(1);

    public final int a;

    public m0_2(int kind) {
        this.a = kind;
    }

    @Override
    public Object apply(Object value) {
        if (a == 0) {
            return value instanceof HandlerDispatcher ? value : null;
        }
        return value instanceof CloseableDispatcher ? value : null;
    }
}
