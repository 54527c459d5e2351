// Stand-in for OkHttp's CookieJar setting: NO_COOKIES keeps none.
package app.http;

public enum CookieJar implements ClientComponent {
    NO_COOKIES
}
