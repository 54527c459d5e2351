/*
 * Mutable row of the PumpInfo table, one public field per column.
 */
package app.db;

public final class PumpInfo {
    public long id;
    public String name;
    public String street;
    public String num;
    public String object;
    public String center;
    public double latitude;
    public double longitude;
}
