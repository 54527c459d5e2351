// Stand-in for a library's lock-guarded closer: under its lock it is marked inactive, its helper stopped and its resource closed.
package persistence;

import java.io.Closeable;

public final class ServiceHolder {
    public interface Helper {
        void stop();
    }

    public final Object lock = new Object();
    public boolean active = true;
    public final Helper helper;
    public final Closeable closeable;

    public ServiceHolder(Helper helper, Closeable closeable) {
        this.helper = helper;
        this.closeable = closeable;
    }
}
