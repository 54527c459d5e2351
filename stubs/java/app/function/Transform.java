// Stand-in for Kotlin's Function1.
package app.function;

public interface Transform {
    Object apply(Object value);
}
