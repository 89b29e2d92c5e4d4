/*
 * Gson model for a message sent by web pages. It holds an action name and a data payload that
 * carries an event name and a parameter. Only the payload has getters.
 */
package app.webview;

import com.google.gson.annotations.SerializedName;

public final class EventMessage {
    @SerializedName("action")
    private String action;
    @SerializedName("data")
    private EventMessage.EventPayload data;

    public final EventMessage.EventPayload getData() {
        return this.data;
    }

    public static final class EventPayload {
        @SerializedName("eventName")
        private String eventName;
        /**
         * Declared as Object so that Gson keeps whatever JSON value arrives (string, number,
         * object or array) in its default Java form.
         */
        @SerializedName("parameter")
        private Object parameter;

        public final String getEventName() {
            return this.eventName;
        }

        public final Object getParameter() {
            return this.parameter;
        }
    }
}
