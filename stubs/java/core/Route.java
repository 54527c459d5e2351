// Stand-in for OkHttp's Route: the address a connection goes to; equal routes are one entry in a route set.
package core;

import java.net.InetSocketAddress;
import java.net.Proxy;

public final class Route {
    public final Proxy proxy;
    public final InetSocketAddress socketAddress;

    public Route(Proxy proxy, InetSocketAddress socketAddress) {
        this.proxy = proxy;
        this.socketAddress = socketAddress;
    }

    @Override
    public boolean equals(Object other) {
        // Unlike OkHttp's Route, no Address takes part in equality.
        return other instanceof Route && ((Route) other).proxy.equals(proxy)
                && ((Route) other).socketAddress.equals(socketAddress);
    }

    @Override
    public int hashCode() {
        return 31 * proxy.hashCode() + socketAddress.hashCode();
    }
}
