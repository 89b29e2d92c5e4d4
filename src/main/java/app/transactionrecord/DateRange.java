package app.transactionrecord;

/**
 * The date ranges of the transaction record tabs. It is the request tag of GetTransaction and the
 * key of the per-range cache; the three preset ranges end today and reach back their number of days,
 * CUSTOM is the range picked with the two date fields and is never cached.
 */
public enum DateRange {
    LAST_FIVE_DAY(5),
    LAST_MONTH(30),
    LAST_THREE_MONTH(90),
    /**
     * days is 0 because the range comes from the two date fields, not from today.
     */
    CUSTOM(0);

    public final int days;

    DateRange(int days) {
        this.days = days;
    }
}
