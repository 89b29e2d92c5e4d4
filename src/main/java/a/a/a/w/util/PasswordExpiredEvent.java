/*
 * Carries no data; only its type distinguishes this event from others.
 */
package a.a.a.w.util;

public final class PasswordExpiredEvent {
}
