// Stand-in for Kotlin's CoroutineContext.Key.
package coroutines;

public interface Key {
}
