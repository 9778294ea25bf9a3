/*
 * Holds an offline flag as a BehaviorSubject that starts at false.
 */
package app.disk;

import io.reactivex.subjects.BehaviorSubject;

public class OfflineSignal {
  public BehaviorSubject<Boolean> offline;

  public OfflineSignal() {
    offline = BehaviorSubject.createDefault(false);
  }
}
