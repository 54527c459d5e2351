/*
 * Property reference for peerCertificates that resolves to itself, so reading it through get
 * always ends in an exception instead of returning a value.
 */
package app.reflect;

import callable.CallableMember;
import callable.PropertyMember;
import callable.SingleArgProperty;

import errors.ReflectionUnavailableException;

public final class PeerCertificatesReference extends PropertyReference implements SingleArgProperty {

    @Override
    public Object get(Object thisRef) {
        // With flags 0 the reference is not synthetic, and computeReflected returns this, so this
        // call throws ReflectionUnavailableException and the next line is never reached.
        this.throwUnsupported();
        throw null;
    }

    public final void throwUnsupported() {
        if (this.syntheticJava) {
            throw new UnsupportedOperationException("Kotlin reflection is not yet supported for synthetic Java properties");
        } else {
            CallableMember reflectedMember = this.getReflected();
            if (reflectedMember == this) {
                throw new ReflectionUnavailableException();
            } else {
                ((PeerCertificatesReference) (SingleArgProperty) ((PropertyMember) reflectedMember)).throwUnsupported();
            }
        }
    }

    @Override
    public final CallableMember computeReflected() {
        ReflectionSupport.factory.getClass();
        return this;
    }

    public PeerCertificatesReference(JavaClassReference owner) {
        // Binds no receiver and takes the owner's Java class; the signature names a no-argument
        // getter returning a List.
        super(NoReceiver.receiver, owner.getJClass(), "peerCertificates", "peerCertificates()Ljava/util/List;", 0);
    }
}
