/*
 * Names the six steps the dashboard can be in.
 */
package app.dashboard.state;

public enum DashboardStep {
    ON_BOARDING,
    DASHBOARD_MEMBER_LOGIN,
    DASHBOARD_MEMBER_REGISTER,
    DASHBOARD_CUSTOMER_LOGIN,
    DASHBOARD_CUSTOMER_REGISTER,
    REQUEST_CUSTOMER_LOGIN_ONLY
}
