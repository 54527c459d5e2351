package net;

/**
 * Receives the outcome of an {@link HttpRequest} on the request's background thread.
 */
public interface HttpCallback {

    /** body is null when no answer came; success is true for a 2xx status. */
    void onResponse(String body, boolean success);

    /**
     * Called on the request thread before the connection opens.
     */
    default void onRequestStarted() {
    }

    /**
     * Called on an IOException, just before onResponse(null, false).
     */
    default void onConnectionLost() {
    }
}
