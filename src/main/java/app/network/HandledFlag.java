package app.network;

/**
 * Mutable result passed to listeners; setting handled keeps the mask dialog open.
 */
public final class HandledFlag {
  public boolean handled;

  public HandledFlag(boolean handled, int mask) {
    // Bit 0 of the mask selects the default value false
    boolean value = (mask & 1) != 0 ? false : handled;
    this.handled = value;
  }
}
