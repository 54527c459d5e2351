// Stand-in for Kotlin's Sequence as the source of a mapped or iterated sequence.
package app.source;

import app.sequence.ItemSequence;

public interface SourceSequence extends ItemSequence {
}
