package a.a.a.w.util;

/**
 * Holds one value fixed at construction; the value may be null.
 */
public final class Wrapper<T> {
  public final T value;

  public Wrapper(T value) {
    this.value = value;
  }
}
