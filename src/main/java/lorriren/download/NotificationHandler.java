/*
 * Turns DownloadThread's messages into calls on DownloadKit, so the kit's counters, notification
 * and events are changed on the handler's looper thread and not on the download thread. Quit
 * messages are only logged, and unknown codes are logged as errors.
 */
package lorriren.download;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

@SuppressLint("HandlerLeak")
class NotificationHandler extends Handler {
    
    final DownloadKit kit;
    
    NotificationHandler(DownloadKit kit) {
        this.kit = kit;
    }
    
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case DownloadKit.MSG_START:
                kit.notifyStart();
                break;
            
            case DownloadKit.MSG_FILE_FINISH:
                // msg.obj is the destination File, or null for local media.
                kit.notifyFileFinish(msg.obj);
                break;
            
            case DownloadKit.MSG_FILE_FAILED:
                kit.notifyFileFailed();
                break;
            
            case DownloadKit.MSG_COMPLETE:
                kit.notifyComplete();
                break;
            
            case DownloadKit.MSG_QUIT:
                Log.i(DownloadKit.TAG, "quit");
                break;

            default:
                Log.e(DownloadKit.TAG, "unknown message: " + msg.what);
                break;
        }
    }
}
