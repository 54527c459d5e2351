/*
 * Base for property references that adds a synthetic-Java flag and defines text, equality and
 * hashing in terms of the resolved member. Resolution goes through getReflected, which stores
 * computeReflected's result in the inherited transient field; toString and equals both fall back
 * to it.
 */
package app.reflect;

import callable.CallableMember;
import callable.PropertyMember;

import checks.Checks;

import text.StringUtils;

public abstract class PropertyReference extends CallableReference implements PropertyMember {
    public final boolean syntheticJava;

    // Synthetic Java properties reflect to themselves; others compute the reflected member once and cache it.
    public final CallableMember getReflected() {
        CallableMember reflectedMember;
        if (this.syntheticJava) {
            reflectedMember = this;
        } else {
            reflectedMember = this.reflected;
            if (reflectedMember == null) {
                reflectedMember = this.computeReflected();
                this.reflected = reflectedMember;
            }
        }

        return reflectedMember;
    }

    @Override
    public final String toString() {
        String result;
        CallableMember reflectedMember = this.getReflected();
        // A reference that resolves to itself has no richer form, so a property named foo prints
        // as "property foo (Kotlin reflection is not available)".
        if (reflectedMember != this) {
            result = reflectedMember.toString();
        } else {
            result = StringUtils.concat(new StringBuilder("property "), this.name, " (Kotlin reflection is not available)");
        }

        return result;
    }

    @Override
    public final boolean equals(Object other) {
            if (other == this) {
                return true;
            } else if (other instanceof PropertyReference) {
                PropertyReference pr = (PropertyReference) other;
                // Two references match only when owner descriptor, name, signature and receiver
                // all match.
                if (!this.getOwnerKotlin().equals(pr.getOwnerKotlin()) || !this.name.equals(pr.name) || !this.signature.equals(pr.signature) || !Checks.areEqual(this.receiver, pr.receiver)) {
                    return false;
                } else {
                    return true;
                }
            } else if (other instanceof PropertyMember) {
                // For any other property type, that object decides equality against this
                // reference's resolved member.
                return other.equals(this.getReflected());
            } else {
                return false;
            }

    }

    @Override
    public final int hashCode() {
        // The receiver is left out of the hash; references that are equal still hash alike because
        // they share owner, name and signature.
        return (this.getOwnerKotlin().hashCode() * 31 + this.name.hashCode()) * 31 + this.signature.hashCode();
    }

    public PropertyReference(Object receiver, Class owner, String name, String signature, int flags) {
        // Bit 1 of flags sets topLevel and bit 2 sets syntheticJava; flags 3 sets both, and flags
        // 0 sets neither.
        super(receiver, owner, name, signature, (flags & 1) == 1);
        this.syntheticJava = (flags & 2) == 2;
    }
}
