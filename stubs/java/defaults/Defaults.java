// Stand-in for the shared placeholder value (Kotlin's Unit) that the copied callbacks hold when they need no target.
package defaults;

public enum Defaults {
    EMPTY
}
