/*
 * Mutable serializable box for one value; toString prints "null" when empty.
 */
package app.reflect;

import java.io.Serializable;

public final class ValueHolder implements Serializable {
    public Object value;

    @Override
    public String toString() {
        return String.valueOf(this.value);
    }
}
