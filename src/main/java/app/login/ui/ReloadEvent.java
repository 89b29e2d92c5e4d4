/*
 * Empty marker event that LoginFragment posts sticky after a successful login it returns from.
 */
package app.login.ui;

public final class ReloadEvent {
}
