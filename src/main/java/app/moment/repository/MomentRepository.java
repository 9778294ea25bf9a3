/*
 * Keeps a space's recommended moments: insert them, delete some by id or all, read one, watch all
 * by priority, and track changes.
 */
package app.moment.repository;

import java.util.List;

import app.moment.importer.Moment;

import io.reactivex.Observable;

/**
 * Where the recommended moments of a space are kept.
 */
public interface MomentRepository {
    void insert(List<Moment> moments);

    void delete(List<String> momentIds);

    void deleteAll();

    Moment get(String momentId);

    Observable<List<Moment>> getAllOrderByPriority();

    Observable<Moment> getOb(String momentId);

    /**
     * Gives the tracker that signals writes to the stored moments.
     */
    MomentChangeTracker changeTracker();
}
