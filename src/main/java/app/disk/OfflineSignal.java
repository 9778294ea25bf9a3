package app.disk;

import v.a.b0.a;

public class OfflineSignal {
  public a<Boolean> offline;

  /**
   * Starts at false; the field is public and can be reassigned.
   */
  public OfflineSignal() {
    offline = new a<>(false);
  }
}
