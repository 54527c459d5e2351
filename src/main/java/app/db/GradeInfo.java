package app.db;

/**
 * One row of the `CysavikCard` table: a fuel card of the user.
 */
public final class GradeInfo {
    public long id;
    public String title;
    public String summ;
    public String iso;
    public String monthNorm;
    public String dayNorm;
    public String firmName;
    public String status;
    public String number;
    /**
     * When this card is chosen, type becomes FuelingState's selected type.
     */
    public String type;
    public int category;
    public double availibleDose;
}
