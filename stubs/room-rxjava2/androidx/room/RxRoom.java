// Stand-in for Room's RxJava 2 bridge (room-rxjava2; no registry serves it). A query stream runs
// its callable once on subscription and again each time the invalidation tracker reports one of
// its tables changed, until the subscriber cancels; the queries run on the database's query
// executor, whatever thread subscribes.
package androidx.room;

import java.util.Set;
import java.util.concurrent.Callable;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

public final class RxRoom {
    private RxRoom() {
    }

    public static <T> Flowable<T> createFlowable(final RoomDatabase database, final boolean inTransaction,
                                                 final String[] tableNames, final Callable<T> callable) {
        Flowable<Object> changes = Flowable.create(emitter -> {
            final InvalidationTracker.Observer observer = new InvalidationTracker.Observer(tableNames) {
                @Override
                public void onInvalidated(Set<String> tables) {
                    if (!emitter.isCancelled()) {
                        emitter.onNext(tables);
                    }
                }
            };
            database.getInvalidationTracker().addObserver(observer);
            emitter.setCancellable(() -> database.getInvalidationTracker().removeObserver(observer));
            emitter.onNext(tableNames);
        }, BackpressureStrategy.LATEST);
        Scheduler queries = Schedulers.from(database.getQueryExecutor());
        return changes.subscribeOn(queries).unsubscribeOn(queries).observeOn(queries).map(ignored -> {
            if (!inTransaction) {
                return callable.call();
            }
            database.beginTransaction();
            try {
                T value = callable.call();
                database.setTransactionSuccessful();
                return value;
            } finally {
                database.endTransaction();
            }
        });
    }
}
