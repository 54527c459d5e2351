/*
 * Marks a handler dispatcher that can also be closed through Closeable.
 */
package app.dispatch;

import java.io.Closeable;

public abstract class CloseableDispatcher extends HandlerDispatcher implements Closeable {
}
