// Stand-in for the OkHttp client parts (Authenticator, CookieJar, Dns) that R8 gave one common type.
package app.http;

public interface ClientComponent {
}
