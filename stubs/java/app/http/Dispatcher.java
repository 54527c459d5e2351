// Stand-in for OkHttp's Dispatcher: the limits on concurrent calls.
package app.http;

public final class Dispatcher {
    public int maxRequests = 64;
    public int maxRequestsPerHost = 5;
}
