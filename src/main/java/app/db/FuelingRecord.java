package app.db;

/**
 * The single row (id 0) of the `WorkFlow` table: the state of the current fuelling.
 */
public final class FuelingRecord {
    /**
     * getRecord reads only the row whose id is 0.
     */
    public long id;
    public long selectedCardId;
    public int selectedGrade;
    public double selectedPrice;
    public String selectedType;
    public double selectedDose;
    public double maxDose;
    public double amount;
    public double factDose;
    public boolean isOpenTransaction;
    public long transactionOpenTime;
    public String transactionCloseTime;
    public int appStage;
    public String RRN;
}
