// Stand-in for Kotlin's AbstractCoroutineContextKey: a key under a base key whose elements a cast function picks.
package coroutines;

import app.function.Transform;

public abstract class ElementKey implements Key {
    public final Key baseKey;
    public final Transform safeCast;

    public ElementKey(Key baseKey, Transform safeCast) {
        this.baseKey = baseKey instanceof ElementKey ? ((ElementKey) baseKey).baseKey : baseKey;
        this.safeCast = safeCast;
    }

    public Element tryCast(Element element) {
        return (Element) safeCast.apply(element);
    }
}
