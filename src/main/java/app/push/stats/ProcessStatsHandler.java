package app.push.stats;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Map;

/**
 * Sends the process statistics when asked: message 10085 for the process's start, 10089 for a
 * process that is alive.
 */
public class ProcessStatsHandler {
    public volatile boolean started;
    public final Handler handler;

    public ProcessStatsHandler(final ProcessStatsSender sender, Map<String, Long> statsStore) {
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 10085) {
                    sender.send("push_process_start");
                } else if (msg.what == 10089) {
                    sender.send("push_process_alive");
                }
            }
        };
    }
}
