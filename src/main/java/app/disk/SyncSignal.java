/*
 * Boolean flag subject starting false; ProfileLoader sets it to whether quota exceeds usage.
 */
package app.disk;

import io.reactivex.subjects.BehaviorSubject;

public class SyncSignal {

  public BehaviorSubject<Boolean> enabled = BehaviorSubject.createDefault(false);

  public SyncSignal() {

  }

  public void setEnabled(boolean value) {
    enabled.onNext(value);
  }

}
