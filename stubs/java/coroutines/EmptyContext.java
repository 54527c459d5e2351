// Stand-in for Kotlin's EmptyCoroutineContext.
package coroutines;

/**
 * toString is Object's, not Kotlin's "EmptyCoroutineContext".
 */
public final class EmptyContext implements ExecContext {
    public static final EmptyContext INSTANCE = new EmptyContext();

    private EmptyContext() {
    }

    @Override
    public Element getElement(Key key) {
        return null;
    }

    @Override
    public ExecContext minusKey(Key key) {
        return this;
    }
}
