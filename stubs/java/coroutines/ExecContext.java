// Stand-in for Kotlin's CoroutineContext: elements looked up and removed by key.
package coroutines;

public interface ExecContext {
    Element getElement(Key key);

    ExecContext minusKey(Key key);
}
