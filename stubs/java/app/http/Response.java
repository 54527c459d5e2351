// Stand-in for OkHttp's Response: the status and body answering one request.
package app.http;

import transport.Request;

public final class Response {
    public final Request request;
    public final int code;
    public final String body;

    public Response(Request request, int code, String body) {
        this.request = request;
        this.code = code;
        this.body = body;
    }
}
