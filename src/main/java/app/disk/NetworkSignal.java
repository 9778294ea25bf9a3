package app.disk;

import v.a.b0.a;
import v.a.j;

public class NetworkSignal {
  public a<Boolean> connected;

  /**
   * Starts as connected until NetworkMonitor reports the real state.
   */
  public NetworkSignal() {
    connected = new a<>(true);
  }

  public j<Boolean> observeConnected() {
    return connected.b();
  }

  public void setConnected(boolean value) {
    connected.b(value);
  }
}
