/*
 * Subscribes Rx observables and keeps each subscription in one composite so its owner can cancel
 * one via disconnect or all via clear; Screen and the MVP dialog and activity bases each own one
 * and clear it on teardown.
 */
package lorriren.ui;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class EventConnector {
    private CompositeSubscription connectionList = new CompositeSubscription();

    public <T> Subscription connect(Observable<T> observable, Action1<? super T> onNext) {
        Subscription connection = observable.subscribe(onNext);
        connectionList.add(connection);
        return connection;
    }

    public <T> Subscription connect(Observable<T> observable, Action1<? super T> onNext, Action1<Throwable> onError) {
        Subscription connection = observable.subscribe(onNext, onError);
        connectionList.add(connection);
        return connection;
    }

    public void disconnect(Subscription connection) {
        if (connection != null) {
            connection.unsubscribe();
            connectionList.remove(connection);
        }
    }

    public void clear() {
        // A composite that has been unsubscribed stays so, and subscriptions added by later
        // connect calls are cancelled as soon as they are added.
        connectionList.unsubscribe();
        connectionList.clear();
    }
}
