// Stand-in for Kotlin's ClassBasedDeclarationContainer: a declaration container backed by a Java class.
package app.reflect;

public interface ClassInfo {
    Class getJClass();
}
