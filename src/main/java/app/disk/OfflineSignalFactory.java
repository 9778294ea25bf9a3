/*
 * Dagger factory returning a new OfflineSignal from each get, through the shared INSTANCE.
 */
package app.disk;

import dagger.internal.Factory;

public final class OfflineSignalFactory implements Factory {
  public static final OfflineSignalFactory INSTANCE = new OfflineSignalFactory();

  @Override public Object get() {
    return new OfflineSignal();
  }
}
