/*
 * Acts as a coroutine context element that is always registered under the interceptor key, so a
 * context holding it yields it as its interceptor. getElement and minusKey answer lookup and
 * removal by key, and they agree: minusKey returns the empty context exactly when getElement would
 * return a non-null element, and otherwise returns this dispatcher unchanged. Subclasses supply
 * dispatch, and isDispatchNeeded reports false only for ImmediateDispatcher subclasses.
 */
package app.dispatch;

import checks.Checks;

import core.Keys;

import coroutines.ContextElement;
import coroutines.Element;
import coroutines.ElementKey;
import coroutines.EmptyContext;
import coroutines.ExecContext;
import coroutines.Interceptor;
import coroutines.Key;

public abstract class HandlerDispatcher extends ContextElement implements Interceptor {
    public static final MainDispatcher IMMEDIATE = new MainDispatcher(0);

    @Override
    public final Element getElement(Key key) {
        Checks.checkNotNull(key, "key");
        if (key instanceof ElementKey) {
            ElementKey elementKey = (ElementKey) key;
            Key ownKey = this.key;
            Checks.checkNotNull(ownKey, "key");
            // a polymorphic key matches this element's own key or its base key
            if (ownKey == elementKey || elementKey.baseKey == ownKey) {
                Element element = elementKey.tryCast(this);
                if (element != null) {
                    return element;
                }
            }
            return null;
        }
        if (Keys.INTERCEPTOR == key) {
            return this;
        }
        return null;
    }

    @Override
    public final ExecContext minusKey(Key key) {
        Checks.checkNotNull(key, "key");
        ExecContext emptyContext = EmptyContext.INSTANCE;
        if (key instanceof ElementKey) {
            ElementKey elementKey = (ElementKey) key;
            Key ownKey = this.key;
            Checks.checkNotNull(ownKey, "key");
            // Uses the same match-and-cast test as getElement, because removing a key must succeed
            // exactly when a lookup by that key would succeed.
            return ((ownKey == elementKey || elementKey.baseKey == ownKey) && elementKey.tryCast(this) != null) ? emptyContext : this;
        }
        return Keys.INTERCEPTOR == key ? emptyContext : this;
    }

    public boolean isDispatchNeeded() {
        return !(this instanceof ImmediateDispatcher);
    }

    public abstract void dispatch(ExecContext context, Runnable runnable);

    @Override
    public String toString() {
        return getClass().getSimpleName() + '@' + FuelingState.addressOf(this);
    }

    protected HandlerDispatcher() {
        super(Keys.INTERCEPTOR);
    }
}
