package lorriren.service;

import lorriren.model.data.Journal;

/**
 * Where the screens hand error and event journals for upload ({@link JournalManager}, the
 * journal bean). report and record queue one journal; submit and commit ask for the queue to be
 * uploaded now.
 */
public interface ErrorLogService {

    void log(Journal journal);

    void reportNow();

    default void report(Journal journal) {
        log(journal);
    }

    default void record(Journal journal) {
        log(journal);
    }

    default void submit(int delay) {
        reportNow();
    }

    default void commit(int delay) {
        reportNow();
    }
}
