// Stand-in for lifecycle-process's ProcessLifecycleOwner: the counters and the registry its dispatch reads.
package androidx.lifecycle;

public final class ProcessLifecycleOwner implements LifecycleOwner {

    public int startedCounter;
    public int resumedCounter;
    public boolean pauseSent = true;
    public boolean stopSent = true;
    public final LifecycleRegistry registry = new LifecycleRegistry(this);

    @Override
    public Lifecycle getLifecycle() {
        return registry;
    }
}
