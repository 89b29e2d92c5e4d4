/*
 * Gson model holding one boolean, mapped to the JSON key isActivatedBefore rather than to the
 * field name.
 */
package app.preference;

import com.google.gson.annotations.SerializedName;

public final class ActivationInfo {
    @SerializedName("isActivatedBefore")
    private boolean activatedBefore;

    public final boolean getActivatedBefore() {
        return this.activatedBefore;
    }

    public final void setActivatedBefore(boolean activatedBefore) {
        this.activatedBefore = activatedBefore;
    }
}
