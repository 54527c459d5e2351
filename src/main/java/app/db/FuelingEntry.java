package app.db;

/**
 * One row of the `Realisation` table: a fuelling, 'Processed' while it runs, then 'Closed', then
 * 'Viewed'. An id of 0 lets the database assign one on insert.
 */
public final class FuelingEntry {
    /**
     * This stays 0 until inserted. The update adapter finds the row by this id.
     */
    public long id;
    public String cardId;
    public String company;
    public String number;
    public String address;
    public String time;
    public String fuel;
    public double dose;
    public String RRN;
    public double amount;
    public double latitude;
    public double longitude;
    public String center;
    public String object;
    public String state;
    public String uid;
    // Not a column: the fuelling session the entry was started in, kept in memory only.
    public Object session;
}
