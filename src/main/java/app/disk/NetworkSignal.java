/*
 * Connection state as a BehaviorSubject that starts true, so consumers assume online until told
 * otherwise. observeConnected exposes it as a Flowable that keeps only the latest value under
 * backpressure.
 */
package app.disk;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.subjects.BehaviorSubject;

public class NetworkSignal {
  public BehaviorSubject<Boolean> connected;

  public NetworkSignal() {
    connected = BehaviorSubject.createDefault(true);
  }

  public Flowable<Boolean> observeConnected() {
    return connected.toFlowable(BackpressureStrategy.LATEST);
  }

  public void setConnected(boolean value) {
    connected.onNext(value);
  }
}
