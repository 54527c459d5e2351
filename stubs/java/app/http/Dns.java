// Stand-in for OkHttp's Dns: SYSTEM, the platform resolver setting.
package app.http;

public enum Dns implements ClientComponent {
    SYSTEM
}
