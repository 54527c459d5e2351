// Stand-in for ComponentActivity's fully-drawn executor: the runnable waiting for the next frame.
package androidx.activity;

public final class FullyDrawnExecutor {

    public Runnable pending;
}
