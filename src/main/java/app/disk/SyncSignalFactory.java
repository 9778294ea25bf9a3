package app.disk;

import t.a.b;

public final class SyncSignalFactory implements b {
  public static final SyncSignalFactory INSTANCE = new SyncSignalFactory();

  /**
   * Each call creates a separate SyncSignal that starts at false.
   */
  @Override public Object get() {
    return new SyncSignal();
  }
}
