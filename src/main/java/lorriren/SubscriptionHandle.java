package lorriren;

import rx.Subscription;

/** A subscription that a screen keeps to stop the updates of a row or view once it is rebound or gone. */
public interface SubscriptionHandle extends Subscription {
    /** Stops the updates; the same as unsubscribing. */
    default void cancel() {
        unsubscribe();
    }
}
