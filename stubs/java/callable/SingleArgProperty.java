// Stand-in for Kotlin's KProperty1: a property read from one receiver.
package callable;

public interface SingleArgProperty extends PropertyMember {
    Object get(Object receiver);
}
