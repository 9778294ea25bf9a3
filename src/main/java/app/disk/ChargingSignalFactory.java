/*
 * Dagger factory returning a new ChargingSignal from each get, through the shared INSTANCE.
 */
package app.disk;

import dagger.internal.Factory;

public final class ChargingSignalFactory implements Factory {
  public static final ChargingSignalFactory INSTANCE = new ChargingSignalFactory();

  @Override public Object get() {
    return new ChargingSignal();
  }
}
