// Stand-in for Kotlin's Function0 as the fully-drawn reporter calls it; implementers without a body report nothing.
package callbacks;

public interface Callback {
    /**
     * Returns null by default, unlike Kotlin's Function0, whose invoke has no body.
     */
    default Object reportDrawn() {
        return null;
    }
}
