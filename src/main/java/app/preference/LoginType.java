/*
 * Login kinds that SessionStore.getLoginType chooses among based on stored tokens.
 */
package app.preference;

public enum LoginType {
    GUEST,
    MEMBER_EMAIL,
    MEMBER_PHONE,
    MEMBER_WECHAT,
    CUSTOMER
}
