/*
 * Marks a coroutine context element that belongs to a scope.
 */
package app.dispatch;

import coroutines.Element;

public interface ScopeElement extends Element {
}
