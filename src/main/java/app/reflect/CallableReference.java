/*
 * Describes a callable member by receiver, owning class, name, signature and a top-level flag, and
 * turns the owner into a class descriptor on request.
 */
package app.reflect;

import java.io.Serializable;

import callable.CallableMember;

public abstract class CallableReference implements CallableMember, Serializable {
    /**
     * Transient cache of the resolved member, so it is not serialized and a subclass has to fill
     * it again after deserialization.
     */
    public transient CallableMember reflected;
    public final Object receiver;
    public final Class owner;
    public final String name;
    public final String signature;
    public final boolean topLevel;

    public abstract CallableMember computeReflected();


    public CallableReference(Object receiver, Class owner, String name, String signature, boolean topLevel) {
        super();
        this.receiver = receiver;
        this.owner = owner;
        this.name = name;
        this.signature = signature;
        this.topLevel = topLevel;
    }

    public final ClassInfo getOwnerKotlin() {
        Class ownerClass = this.owner;
        ClassInfo ownerInfo;
        // A null owner class gives a null descriptor; a top-level owner gets a ClassReference, any
        // other owner a JavaClassReference.
        if (ownerClass == null) {
            ownerInfo = null;
        } else if (this.topLevel) {
            ReflectionSupport.factory.getClass();
            ownerInfo = new ClassReference(ownerClass);
        } else {
            ReflectionSupport.factory.getClass();
            ownerInfo = new JavaClassReference(ownerClass);
        }

        return ownerInfo;
    }

}
