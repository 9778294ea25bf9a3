package app.disk;

import t.a.b;

public final class OfflineSignalFactory implements b {
  public static final OfflineSignalFactory INSTANCE = new OfflineSignalFactory();

  /**
   * Each get() returns a new OfflineSignal that starts at false.
   */
  @Override public Object get() {
    return new OfflineSignal();
  }
}
