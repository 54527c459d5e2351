/*
 * An immutable pair of ints compared by value and printed as first(second), so (3, 4) prints 3(4).
 */
package app.model;

public class IntPair
{
    public final int first;
    public final int second;

    public IntPair(int first, int second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof IntPair)) return false;
        IntPair pair = (IntPair) obj;
        int first = pair.first;
        return this.first==first && this.second==pair.second;
    }


    @Override
    public final int hashCode()
    {
        // XOR gives equal pairs the same hash, but (1, 2) and (2, 1) both give 3, and any (x, x)
        // gives 0.
        return first ^ second;
    }


    @Override
    public final String toString()
    {
        return first + "(" + second + ")" ;
    }
}
