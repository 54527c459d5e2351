// Stand-in for Kotlin's KotlinReflectionNotSupportedError.
package errors;

/**
 * Kotlin's class extends Error instead.
 */
public class ReflectionUnavailableException extends RuntimeException {
    public ReflectionUnavailableException() {
        super("Kotlin reflection implementation is not found at runtime. Make sure you have kotlin-reflect.jar in the classpath");
    }
}
