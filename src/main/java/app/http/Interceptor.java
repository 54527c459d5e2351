/*
 * Declares one step that takes a Request and returns a Response.
 */
package app.http;

import transport.Request;

public interface Interceptor {

    Response intercept(Request request);

}
