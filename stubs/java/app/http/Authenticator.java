// Stand-in for OkHttp's Authenticator settings: NONE (answer no challenge) and DEFAULT.
package app.http;

public enum Authenticator implements ClientComponent {
    NONE,
    DEFAULT
}
