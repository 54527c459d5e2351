// Stand-in for Kotlin's ContinuationInterceptor.Key: the context key of interceptors.
package core;

import coroutines.Key;

public final class Keys {
    public static final Key INTERCEPTOR = new Key() {
        @Override
        public String toString() {
            return "ContinuationInterceptor";
        }
    };

    private Keys() {
    }
}
