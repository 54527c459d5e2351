// Stand-in for Kotlin's AbstractCoroutineContextElement: an element stored under its key.
package coroutines;

public abstract class ContextElement implements Element {
    public final Key key;

    public ContextElement(Key key) {
        this.key = key;
    }

    @Override
    public Element getElement(Key key) {
        return this.key == key ? this : null;
    }

    @Override
    public ExecContext minusKey(Key key) {
        return this.key == key ? EmptyContext.INSTANCE : this;
    }
}
