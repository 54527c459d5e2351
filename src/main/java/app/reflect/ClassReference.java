/*
 * Wraps a non-null Class as a class descriptor whose equality, hash and text all come from that
 * class alone.
 */
package app.reflect;

import checks.Checks;

public final class ClassReference implements ClassInfo {
    public final Class jClass;

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ClassReference))
            return false;
        Class otherClass = ((ClassReference)other).jClass;
        if (!Checks.areEqual(this.jClass, otherClass))
            return false;
        return true;
    }

    @Override
    public Class getJClass() {
        return jClass;
    }

    @Override
    public int hashCode() {
        return this.jClass.hashCode();
    }

    @Override
    public String toString() {
        return jClass + " (Kotlin reflection is not available)";
    }

    public ClassReference(Class jClass) {
        // Rejecting a null class here lets equals, hashCode and toString use it without further
        // checks.
        Checks.checkNotNull(jClass, "jClass");
        this.jClass = jClass;
    }
}
