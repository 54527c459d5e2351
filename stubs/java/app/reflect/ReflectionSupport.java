// Stand-in for Kotlin's Reflection.factory (reflection without kotlin-reflect).
package app.reflect;

public final class ReflectionSupport {
    public static final ReflectionSupport factory = new ReflectionSupport();

    private ReflectionSupport() {
    }
}
