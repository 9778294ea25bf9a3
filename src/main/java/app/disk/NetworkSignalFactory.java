package app.disk;

import t.a.b;

public final class NetworkSignalFactory implements b {
  public static final NetworkSignalFactory INSTANCE = new NetworkSignalFactory();

  /**
   * Shared stateless factory; every get() returns a separate NetworkSignal.
   */
  @Override public Object get() {
    return new NetworkSignal();
  }
}
