/*
 * Handles the intent fired when the media download notification is dismissed: it quits the kit's
 * media downloads and then stops itself. Any other intent, or a null one, only stops the service,
 * and START_NOT_STICKY keeps the system from restarting it.
 */
package lorriren.download;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import androidx.annotation.Nullable;

import lorriren.App;

public class DownloadService extends Service {

    public static final String ACTION_CANCEL_DOWNLOAD = "tc.lorriren.ACTION_QUIT_DOWNLOAD";

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            stopSelf();
        } else {
            if (ACTION_CANCEL_DOWNLOAD.equals(intent.getAction())) {
                DownloadKit kit = (DownloadKit) App.getInstance().getBean("download_kit");
                kit.quit();
                stopSelf();
            } else {
                stopSelf();
            }
        }
        return Service.START_NOT_STICKY;
    }
}
