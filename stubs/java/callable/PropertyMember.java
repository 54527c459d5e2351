// Stand-in for Kotlin's KProperty.
package callable;

public interface PropertyMember extends CallableMember {
}
