// Stand-in for OkHttp's Request: method, URL and body of one call.
package transport;

public final class Request {
    public final String method;
    public final String url;
    public final String body;

    public Request(String method, String url, String body) {
        this.method = method;
        this.url = url;
        this.body = body;
    }
}
