/*
 * Holds the default settings for HTTP calls, all filled in by the no-argument constructor. These
 * are a new dispatcher, a connection pool and empty interceptor lists, with retries and both kinds
 * of redirect following turned on. There is no authentication and no cookie storage; it uses
 * system DNS, the platform default socket factory, the default connection specs, protocols and
 * certificate pinner, and timeouts of 10000 each. Every field except the three timeouts is final.
 */
package app.http;

import java.util.ArrayList;
import java.util.List;

import javax.net.SocketFactory;

import checks.Checks;
import tls.CertificatePinner;
import app.ui.ActionHandler;
import app.threads.ByteUtil;
import app.threads.ThreadConfig;
import util.CallbackImpl;

public final class HttpClient {

    public final Dispatcher dispatcher;
    public final ActionHandler connectionPool;
    /**
     * The list references are final, but the lists start empty and can still have entries added.
     */
    public final ArrayList interceptors;
    public final ArrayList networkInterceptors;
    public final CallbackImpl eventCallback;
    public final boolean retryOnConnectionFailure;
    public final ClientComponent authenticator;
    public final boolean followRedirects;
    public final boolean followSslRedirects;
    public final ClientComponent cookieJar;
    public final ClientComponent dns;
    public final ClientComponent proxyAuthenticator;
    public final SocketFactory socketFactory;
    public final List connectionSpecs;
    public final List protocols;
    public final CertificatePinner certificatePinner;
    public final ThreadConfig threadConfig;
    /**
     * The three timeouts are the only fields that can be reassigned after construction.
     */
    public int connectTimeout;
    public int readTimeout;
    public int writeTimeout;

    public HttpClient() {

        dispatcher = new Dispatcher();
        connectionPool = new ActionHandler(15);
        interceptors = new ArrayList();
        networkInterceptors = new ArrayList();

        byte[] bytes = ByteUtil.BYTES;
        this.eventCallback = new CallbackImpl();
        this.retryOnConnectionFailure = true;
        this.authenticator = Authenticator.NONE;
        this.followRedirects = true;
        this.followSslRedirects = true;
        this.cookieJar = CookieJar.NO_COOKIES;
        this.dns = Dns.SYSTEM;
        // Reuses the same object as authenticator, so both are Authenticator.NONE.
        this.proxyAuthenticator = this.authenticator;
        SocketFactory socketFactory2 = SocketFactory.getDefault();
        Checks.checkNotNullValue(socketFactory2, "SocketFactory.getDefault()");
        this.socketFactory = socketFactory2;

        this.connectionSpecs = Protocols.DEFAULT_CONNECTION_SPECS;
        this.protocols = Protocols.DEFAULT_PROTOCOLS;
        this.certificatePinner = CertificatePinner.DEFAULT;
        this.threadConfig = ThreadConfig.DEFAULT;
        this.connectTimeout = 10000;
        this.readTimeout = 10000;
        this.writeTimeout = 10000;
    }

}
