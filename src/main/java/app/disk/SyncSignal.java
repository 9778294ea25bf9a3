package app.disk;

import v.a.b0.a;

/**
 * Starts false; ProfileLoader sets it from quota compared with usage.
 */
public class SyncSignal {

  public a<Boolean> enabled = new a<>(false);

  public SyncSignal() {

  }

  public void setEnabled(boolean value) {
    enabled.b(value);
  }

}
