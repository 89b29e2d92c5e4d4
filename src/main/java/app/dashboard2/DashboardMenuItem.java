/*
 * Holds one dashboard menu entry as an icon resource id, a text key and a click action, with value
 * equality over all three fields.
 */
package app.dashboard2;

import app.text.TextUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class DashboardMenuItem {
    public final Function0<Unit> action;
    public final int drawableResId;
    public final String key;

    /**
     * Two items are equal only when id, key and action all match; the actions are compared with
     * their own equals, so two separately built lambdas usually count as different.
     */
    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof DashboardMenuItem) {
                DashboardMenuItem dashboardMenuItem = (DashboardMenuItem) other;
                if (this.drawableResId == dashboardMenuItem.drawableResId && Intrinsics.areEqual(this.key, dashboardMenuItem.key) && Intrinsics.areEqual(this.action, dashboardMenuItem.action)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Combines the fields in the same order as equals, treating a null key or action as 0; for
     * example id 2 with both null gives (2*31+0)*31+0 = 1922.
     */
    @Override
    public int hashCode() {
        int result = this.drawableResId * 31;
        String str = this.key;
        int hashCode = (result + (str != null ? str.hashCode() : 0)) * 31;
        Function0<Unit> action = this.action;
        return hashCode + (action != null ? action.hashCode() : 0);
    }

    public DashboardMenuItem(int drawableResId, String key, Function0<Unit> action) {
        this.drawableResId = drawableResId;
        this.key = key;
        this.action = action;
    }

    @Override
    public String toString() {
        return TextUtils.newBuilder("DashboardMenuItem(drawableResId=").append(this.drawableResId).append(", key=").append(this.key)
                .append(", action=").append(this.action).append(")").toString();
    }
}
