// Stand-in for Kotlin's ContinuationInterceptor.
package coroutines;

public interface Interceptor extends Element {
}
