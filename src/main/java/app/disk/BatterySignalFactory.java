/*
 * Dagger factory that builds a new BatterySignal on each get, so every call registers two more
 * receivers.
 */
package app.disk;

import dagger.internal.Factory;

public final class BatterySignalFactory implements Factory {
  public static final BatterySignalFactory INSTANCE = new BatterySignalFactory();

  @Override public Object get() {
    return new BatterySignal();
  }
}
