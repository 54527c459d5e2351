// Stand-in for Kotlin's CoroutineContext.Element: a context holding only itself.
package coroutines;

public interface Element extends ExecContext {
}
