/*
 * Inbox message statuses, each carrying the code that goes into an ActionRequest for updateInbox.
 */
package app.inbox;

public enum MessageStatus {
    READ("R"),
    UNREAD("U"),
    DELETE("D");

    private final String value;

    MessageStatus(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }
}
