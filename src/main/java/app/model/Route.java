/*
 * Describes a route by its id, two points built from its origins and a shared demand, and an index
 * array; identity rests on the id alone.
 */
package app.model;

import barcode.ResultPoint;

public final class Route
{
    public final int id;
    public final ResultPoint[] parts;

    public final int[] indices;


    public Route(int id, int originA, int originB, int demand, int [] indices)
    {
        this.id = id;
        // The caller's array is kept, not copied, so later changes to it show through.
        this.indices = indices;
        parts = new ResultPoint[]{
                new ResultPoint(originA, (float) demand),
                new ResultPoint(originB, (float) demand)
        };
    }


    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof Route)) return false;

        Route route = (Route) obj;
        // Routes with equal ids are equal even when their points or indices differ, which matches
        // hashCode below.
        return this.id==route.id;
    }


    @Override
    public final int hashCode()
    {
        return id;
    }
}
