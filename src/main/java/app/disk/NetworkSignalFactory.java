/*
 * Dagger factory returning a new NetworkSignal from each get, through the shared INSTANCE.
 */
package app.disk;

import dagger.internal.Factory;

public final class NetworkSignalFactory implements Factory {
  public static final NetworkSignalFactory INSTANCE = new NetworkSignalFactory();

  @Override public Object get() {
    return new NetworkSignal();
  }
}
