/*
 * Runs one GET on a shared pool of daemon threads and reports to the callback on that thread. The
 * steps are: onRequestStarted, then base rewriting and percent-encoding of the URL, then
 * connecting with 15 s timeouts, and reading the body from the input or error stream. The result
 * goes to onResponse. On an IOException, onConnectionLost runs first and onResponse then gets a
 * null body.
 */
package net;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * An asynchronous GET. When the system property {@code api.base} is set (e.g. http://127.0.0.1:8080),
 * it replaces the scheme and host of the URL.
 */
public final class HttpRequest {

    /** Connect and read timeout in milliseconds. */
    public static final Integer DEFAULT = 15000;

    /**
     * The cached pool reuses idle threads and starts new ones as needed. The daemon threads do not
     * keep the JVM alive.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool(task -> {
        Thread thread = new Thread(task, "http");
        thread.setDaemon(true);
        return thread;
    });

    public final HttpCallback callback;
    public final Context context;
    public final String url;

    public HttpRequest(HttpCallback callback, Context context, String url) {
        this.callback = callback;
        this.context = context;
        this.url = url;
    }

    public void execute() {
        executor.execute(this::run);
    }

    private void run() {
        callback.onRequestStarted();
        String body;
        boolean success;
        try {
            // The base is swapped in before quoting, so target works on the URL as given.
            HttpURLConnection connection = (HttpURLConnection) new URL(quote(target(url))).openConnection();
            connection.setConnectTimeout(DEFAULT);
            connection.setReadTimeout(DEFAULT);
            try {
                int status = connection.getResponseCode();
                // Integer division keeps the hundreds digit: 204 gives 2 and succeeds, while 404
                // gives 4 and fails.
                success = status / 100 == 2;
                // getInputStream throws on error statuses, hence the error stream. The error
                // stream can be null, which gives an empty body.
                InputStream in = success ? connection.getInputStream() : connection.getErrorStream();
                body = in == null ? "" : read(in);
            } finally {
                // The connection is released even when reading the body throws.
                connection.disconnect();
            }
        } catch (IOException e) {
            callback.onConnectionLost();
            body = null;
            success = false;
        }
        callback.onResponse(body, success);
    }

    public static String target(String url) {
        String base = System.getProperty("api.base");
        // With no base set, or no "://" in the URL, the URL is returned unchanged.
        int scheme = url.indexOf("://");
        if (base == null || base.isEmpty() || scheme < 0) {
            return url;
        }
        // end starts just past "://" and stops at the first '/' or '?' after the host. For host
        // srv and path /a, only "/a" and what follows is kept. If neither character appears, end
        // reaches the length and only the base remains.
        int end = scheme + 3;
        while (end < url.length() && url.charAt(end) != '/' && url.charAt(end) != '?') {
            end++;
        }
        // One trailing slash is dropped so it does not double the '/' that starts the kept path.
        String prefix = base.endsWith("/") ? base.substring(0, base.length() - 1) : base;
        return prefix + url.substring(end);
    }

    /** Percent-encodes only what cannot stand in a request line (spaces, controls, non-ASCII). */
    private static String quote(String url) {
        StringBuilder out = new StringBuilder();
        for (byte b : url.getBytes(StandardCharsets.UTF_8)) {
            // Java bytes are signed, so each non-ASCII UTF-8 byte is negative and gets encoded.
            // DEL (127) is encoded too. A space becomes %20, and é (C3 A9) becomes %C3%A9. '%'
            // itself passes, so existing escapes stay as they are.
            if (b > ' ' && b < 127) {
                out.append((char) b);
            } else {
                // & 0xFF turns the negative byte into 0..255 before it is formatted as two hex
                // digits.
                out.append('%').append(String.format("%02X", b & 0xFF));
            }
        }
        return out.toString();
    }

    private static String read(InputStream in) throws IOException {
        // The stream is closed here, before the caller's finally disconnects.
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at the end of the stream; with a non-empty buffer it otherwise
            // returns at least 1.
            for (int n; (n = stream.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
