/*
 * Command-only service that cancels downloads through the DownloadKit bean. One action quits the
 * kit and another cancels every download, and both record a cancelDownload analytics event. Each
 * path stops the service and returns START_NOT_STICKY, and binding is not supported.
 */
package lorriren.ui.bean.download;

import android.content.Intent;
import android.os.IBinder;

import lorriren.Analytics2;
import lorriren.BeanKeys;
import lorriren.download.DownloadKit;
import lorriren.ServiceLocator;
import lorriren.presentation.BaseService;

public class DownloadService extends BaseService {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent carries no action, so the service just stops.
        if (intent == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        // stop download
        if ("tc.lorriren.ACTION_QUIT_DOWNLOAD_MULTI".equals(intent.getAction())) {
            Analytics2.track("cancelDownload");
            ((DownloadKit) ServiceLocator.getInstance().get(BeanKeys.BEAN_DOWNLOAD_KIT)).quit();
            stopSelf();
            return START_NOT_STICKY;
        }
        // This branch falls through to the shared stopSelf and return below.
        if ("tc.lorriren.ACTION_QUIT_DOWNLOAD_ALL".equals(intent.getAction())) {
            Analytics2.track("cancelDownload");
            ((DownloadKit) ServiceLocator.getInstance().get(BeanKeys.BEAN_DOWNLOAD_KIT)).cancelAllDownload();
            stopSelf();
        }

        stopSelf();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
