/*
 * Collects Journal entries from callers in a bounded queue and uploads them in batches on a
 * background thread. log enqueues an entry and starts the reporter thread if needed. The reporter
 * takes each entry and buffers it, then sends the buffer when more than two minutes have passed
 * since the last successful send or when the REPORT_JOURNAL marker arrives. A send serialises the
 * buffer with the supplied JournalWriter and uploads it through Api with up to four attempts; the
 * buffer is cleared only after success.
 */
package lorriren.service;

import android.os.Process;

import lorriren.model.api.Api;
import lorriren.model.api.request.LogsOutput;
import lorriren.model.data.Journal;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONException;
import org.json.JSONObject;

import solid.infrastructure.AbsBean;
import solid.util.L;

public class JournalManager extends AbsBean implements ErrorLogService {

    private static final String TAG = "JournalManager";

    private LinkedBlockingQueue<Journal> journalQueue;
    private JournalReporter reporter;

    public JournalManager(Api api, JournalWriter writer) {
        // Holds at most 100 entries. LinkedBlockingQueue.add throws IllegalStateException when the
        // queue is full, so log fails rather than blocks if the reporter falls behind.
        journalQueue = new LinkedBlockingQueue<>(100);
        reporter = new JournalReporter(api, journalQueue, writer);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // A Thread can be started only once. This state check runs under the same lock as log, so
        // onCreate and an earlier log call cannot both start it, and after onDestroy the thread is
        // not started again.
        synchronized (this) {
            if (reporter.getState() == Thread.State.NEW) {
                reporter.start();
            }
        }
    }

    @Override
    public void onDestroy() {
        reporter.quit();
        super.onDestroy();
    }


    @Override
    public synchronized void log(Journal journal) {
        L.d(TAG, "log journal: " + journal);
        journalQueue.add(journal);
        if (reporter.getState() == Thread.State.NEW) {
            reporter.start();
        }
    }

    @Override
    public synchronized void reportNow() {
        log(Journal.REPORT_JOURNAL);
    }

    public static class JournalReporter extends Thread {

        /**
         * Two minutes in milliseconds (120000).
         */
        private static final long REPORT_INTERVAL = 2 * 60 * 1000;


        private final BlockingQueue<Journal> inputJournalQueue;
        private final BlockingQueue<Journal> savedJournalQueue;
        private final Api api;
        private final JournalWriter journalWriter;

        private volatile boolean isQuit = false;
        private long lastSendTime;
        private long startTime;

        public JournalReporter(Api api, BlockingQueue<Journal> inputJournalQueue, JournalWriter journalWriter) {
            super("Journal-Reporter");

            this.inputJournalQueue = inputJournalQueue;
            this.api = api;
            // Buffer of entries waiting for upload, also capped at 100. Adding to a full buffer
            // throws; run catches the error and that entry is lost.
            this.savedJournalQueue = new LinkedBlockingQueue<Journal>(100);
            this.lastSendTime = System.currentTimeMillis();
            this.journalWriter = journalWriter;
            // Start of the current batch's time span. It is passed to the writer and reset after
            // each successful send.
            this.startTime = System.currentTimeMillis();
        }

        public void quit() {
            // The flag is set before the interrupt, so the InterruptedException raised in take
            // ends the loop; an interrupt without the flag just goes back to waiting.
            this.isQuit = true;
            interrupt();
        }


        @Override
        public void run() {
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            while (!isQuit)
            {
                try {
                    Journal journal = inputJournalQueue.take();
                    // REPORT_JOURNAL is a marker that forces an immediate send
                    if (journal == Journal.REPORT_JOURNAL) {
                        send();
                    } else {
                        L.d(TAG, "prepare to send journal: " + journal);
                        savedJournalQueue.add(journal);
                        if (shouldSend()) {
                            send();
                        }
                    }
                } catch (InterruptedException e) {
                    if (isQuit) {
                        break;
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }

        private boolean shouldSend() {
            // Checked only when a new entry arrives, so after a quiet period the send waits for
            // the next entry or the report marker.
            return System.currentTimeMillis() - lastSendTime > REPORT_INTERVAL;
        }

        private void send() {
            // With an empty buffer the report marker does nothing.
            if (savedJournalQueue.size() == 0) {
                return;
            }
            L.d(TAG, "start send journal");
            try {
                JSONObject json = journalWriter.write(startTime, savedJournalQueue);
                int retrySend = 0;
                // retrySend is counted before each attempt and the failure is rethrown once it
                // exceeds 3, so the upload is tried four times. The rethrow skips the clearing
                // below, which keeps the batch and both timestamps for the next send.
                while (true) {
                    try {
                        retrySend++;
                        api.uploadLogs(new LogsOutput(json.toString()));
                        break;
                    } catch (Throwable sendE) {
                        L.w(TAG, "send log fail " + sendE);
                        if (retrySend > 3) {
                            throw sendE;
                        }
                    }
                }
                savedJournalQueue.clear();
                startTime = System.currentTimeMillis();
                lastSendTime = System.currentTimeMillis();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    public interface JournalWriter {

        JSONObject write(long startTime, Iterable<Journal> journals) throws JSONException;
    }

}
