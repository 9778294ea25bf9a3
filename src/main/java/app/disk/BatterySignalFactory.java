package app.disk;

import t.a.b;

public final class BatterySignalFactory implements b {
  public static final BatterySignalFactory INSTANCE = new BatterySignalFactory();

  /**
   * Each call builds a new BatterySignal, which registers two more receivers.
   */
  @Override public Object get() {
    return new BatterySignal();
  }
}
