// Stand-in for OkHttp's default EventListener factory (listens to nothing).
package util;

public final class CallbackImpl {
}
