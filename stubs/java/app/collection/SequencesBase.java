// Stand-in for Kotlin's SequencesKt base facade (no members of its own).
package app.collection;

public abstract class SequencesBase {
}
