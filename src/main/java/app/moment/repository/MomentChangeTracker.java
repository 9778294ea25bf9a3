package app.moment.repository;

import androidx.room.RoomDatabase;
import androidx.room.RxRoom;

import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.Observable;

/**
 * Tells when the stored moments change: changes() emits once on subscription and again after each
 * write to the moment table, with a running count of the notices.
 */
public class MomentChangeTracker {
    private final RoomDatabase database;

    public MomentChangeTracker(RoomDatabase database) {
        this.database = database;
    }

    public Observable<Integer> changes() {
        AtomicInteger count = new AtomicInteger();
        return RxRoom.createFlowable(database, false, new String[]{"DbMoment"}, count::incrementAndGet).toObservable();
    }
}
