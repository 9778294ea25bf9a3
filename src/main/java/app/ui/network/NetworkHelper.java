/*
 * Wraps a download manager and maps errors to codes; its only state is the static instance.
 * isDownloadReady and clearDownload look up the task recorded for a URL. startDownload builds a
 * request from its arguments and returns the manager's int result unchanged. classifyError maps a
 * Throwable to an int code, then rechecks socket and timeout codes against the device's
 * connectivity.
 */
package app.ui.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import app.common.http.client.core.response.error.HttpResponseException;
import app.tools.text.builder.StringBuilderHelper;
import app.ui.download.api.DownloadManager;
import app.ui.download.api.DownloadRequest;
import app.ui.download.api.DownloadUtils;
import app.ui.download.core.listener.DownloadListener;
import app.ui.download.core.model.DownloadTaskInfo;

import com.bytedance.common.utility.Logger;

import java.io.File;
import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;

import javax.net.ssl.SSLPeerUnverifiedException;

import org.apache.http.conn.ConnectTimeoutException;

public class NetworkHelper {

    public static NetworkHelper instance = new NetworkHelper();

    public static NetworkHelper getInstance() {
        return instance;
    }

    /**
     * True only when all of these hold: a task exists for url, savePath and name are non-empty,
     * DownloadUtils does not flag the file, the status is -3 (the value clearDownload also tests)
     * and the file exists on disk.
     */
    public boolean isDownloadReady(Context context, String url) {
        DownloadTaskInfo info = DownloadManager.getInstance().getDownloadInfo(context, url);
        if (info == null) {
            return false;
        } else if (TextUtils.isEmpty(info.savePath)) {
            return false;
        } else if (TextUtils.isEmpty(info.name)) {
            return false;
        }
        if (DownloadUtils.isDownloadFileInvalid(context, null, DownloadUtils.getDownloadFile(context, info.savePath, info.name))) {
            return false;
        }
        File destFile = new File(info.savePath, info.name);
        return info.getStatus() == -3 && destFile.exists();
    }

    /**
     * Deletes the task only when its status is -3; a missing task or any other status is left
     * alone.
     */
    public void clearDownload(Context context, String str) {
        final DownloadTaskInfo downloadInfoForUrl = DownloadManager.getInstance().getDownloadInfo(context, str);
        if (downloadInfoForUrl != null) {
            if (downloadInfoForUrl.getStatus() == -3) {
                DownloadUtils.deleteDownload(context, downloadInfoForUrl.getId(), true);
            }
        }
    }

    public int startDownload(String url, String name, Context context, boolean show, boolean force, DownloadListener listener) {
        DownloadRequest downloadController = new DownloadRequest(context, url);
        downloadController.name = name;
        downloadController.showNotification = show;
        downloadController.force = force;
        downloadController.listener = listener;
        return DownloadManager.getInstance().startDownload(downloadController);
    }

    public int classifyError(Context context, Throwable e) {
        // 18 is the result for throwables that match none of the branches below.
        int code = 18;
        if (e instanceof ConnectTimeoutException) {
            code = 13;
        } else if (e instanceof SocketTimeoutException) {
            code = 14;
        } else if (e instanceof SocketException) {
            code = 15;
            StringBuilderHelper.logWithThrowable("api socket exception: ", e, "NetUtils");
        } else if (e instanceof SSLPeerUnverifiedException) {
            code = 21;
            StringBuilderHelper.logWithThrowable("api ssl exception: ", e, "NetUtils");
        } else if (e instanceof HttpResponseException) {
            // A 503 status gives 19; any other status gives 16.
            code = ((HttpResponseException) e).statusCode == 503 ? 19 : 16;
            Logger.w("NetUtils", "server error: " + e);
        } else if (e instanceof IOException) {
            code = 15;
            StringBuilderHelper.logWithThrowable("api io exception: ", e, "NetUtils");
        } else {
            Logger.w("NetUtils", "api exception: " + e);
        }
        // Codes 14 and 15 are rechecked against connectivity: with no active, available network
        // they become 12, so a SocketException while offline returns 12 rather than 15. A null
        // context skips the check and keeps the code.
        if (context != null && (code == 15 || code == 14)) {
            boolean isAvailable = false;
            try {
                NetworkInfo activeInfo = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
                if (activeInfo != null && activeInfo.isAvailable()) {
                    isAvailable = true;
                }
            } catch (Exception e2) {
                // A failed connectivity lookup counts as unavailable, so the result becomes 12.
                e2.printStackTrace();
            }
            return isAvailable ? code : 12;
        }
        return code;
    }
}
