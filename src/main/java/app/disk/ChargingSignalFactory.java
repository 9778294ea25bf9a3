package app.disk;

import t.a.b;

public final class ChargingSignalFactory implements b {
  public static final ChargingSignalFactory INSTANCE = new ChargingSignalFactory();

  /**
   * Each get() creates a new ChargingSignal that starts at false.
   */
  @Override public Object get() {
    return new ChargingSignal();
  }
}
