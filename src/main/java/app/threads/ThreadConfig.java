/*
 * Holds a single Authenticator, always Authenticator.DEFAULT, and offers a shared DEFAULT
 * instance.
 */
package app.threads;

import app.http.Authenticator;

public final class ThreadConfig {

    public static final ThreadConfig DEFAULT = new ThreadConfig();

    public final Authenticator threadMode;

    public ThreadConfig() {
        this.threadMode = Authenticator.DEFAULT;
    }
}
