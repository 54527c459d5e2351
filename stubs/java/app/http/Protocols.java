// Stand-in for OkHttpClient's default protocol and connection-spec lists.
package app.http;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class Protocols {
    /**
     * Strings; OkHttp lists Protocol and ConnectionSpec objects.
     */
    public static final List<String> DEFAULT_PROTOCOLS =
            Collections.unmodifiableList(Arrays.asList("h2", "http/1.1"));
    public static final List<String> DEFAULT_CONNECTION_SPECS =
            Collections.unmodifiableList(Arrays.asList("MODERN_TLS", "CLEARTEXT"));

    private Protocols() {
    }
}
