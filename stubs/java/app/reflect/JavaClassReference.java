// Stand-in for Kotlin's PackageReference: a non-top-level owner known by its Java class.
package app.reflect;

public final class JavaClassReference implements ClassInfo {
    public final Class jClass;

    public JavaClassReference(Class jClass) {
        this.jClass = jClass;
    }

    @Override
    public Class getJClass() {
        return jClass;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof JavaClassReference && ((JavaClassReference) other).jClass.equals(jClass);
    }

    @Override
    public int hashCode() {
        return jClass.hashCode();
    }

    @Override
    public String toString() {
        return jClass + " (Kotlin reflection is not available)";
    }
}
