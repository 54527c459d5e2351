// Stand-in for lifecycle-process's ProcessLifecycleOwner: the counters and the registry its dispatch reads.
package androidx.lifecycle;

public final class i0_2 implements LifecycleOwner {

    public static final i0_2 i = new i0_2();

    public int a;
    public int b;
    public boolean c = true;
    public boolean d = true;
    public final LifecycleRegistry f = new LifecycleRegistry(this);

    @Override
    public Lifecycle getLifecycle() {
        return f;
    }
}
