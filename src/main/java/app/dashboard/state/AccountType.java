/*
 * Maps each of three account kinds to a language key held as its display string, which
 * getDisplayString returns unchanged for lookup elsewhere.
 */
package app.dashboard.state;

public enum AccountType {
    SECURITIES("prirarix_transition_record_stock_account"),
    FUTURES("prirarix_transition_record_futures_account"),
    STOCK_OPTIONS("prirarix_transition_record_stock_option_account");
    
    private final String displayString;

    private AccountType(String displayString) {
        this.displayString = displayString;
    }

    public final String getDisplayString() {
        return this.displayString;
    }
}
