/*
 * Event carrying one value of any type, fixed at construction.
 */
package a.a.a.w.util;

public final class TokenExpiredEvent<T> {
  public final T value;

  public TokenExpiredEvent(T value) {
    this.value = value;
  }
}
