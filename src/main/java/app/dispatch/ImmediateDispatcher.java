/*
 * Marks dispatchers for which isDispatchNeeded returns false, so work can run without a dispatch.
 */
package app.dispatch;

public abstract class ImmediateDispatcher extends HandlerDispatcher {
}
