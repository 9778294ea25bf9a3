/*
 * Dagger factory returning a new SyncSignal from each get, through the shared INSTANCE.
 */
package app.disk;

import dagger.internal.Factory;

public final class SyncSignalFactory implements Factory {
  public static final SyncSignalFactory INSTANCE = new SyncSignalFactory();

  @Override public Object get() {
    return new SyncSignal();
  }
}
