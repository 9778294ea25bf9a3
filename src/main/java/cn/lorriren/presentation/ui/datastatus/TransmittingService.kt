/*
 * Mirrors a DataStatusIndicator's status stream into a foreground notification for a started,
 * unbound service. onStartCommand subscribes once and delivers each status to updateStatus on the
 * main thread. For running states, updateStatus builds a notification with a title, a remaining
 * count and a tap action from getContentIntent, then puts the service in the foreground. Any other
 * state takes it out of the foreground. onDestroy disposes the subscription.
 */
package cn.lorriren.presentation.ui.datastatus

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.IBinder
import app.res2.Mipmap
import app.backup.status.DataStatus
import app.backup.status.DataStatusIndicator
import app.util3.Logger2
import app.util.executor.ExecutorHolder
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class TransmittingService : Service() {

    /**
     * Holds at most the one status subscription. Its size doubles as the "already subscribed"
     * check in onStartCommand.
     */
    val disposables = CompositeDisposable()

    fun getContentIntent(): PendingIntent {
        // Only the "tc.lorriren" package uses the "lorriren" scheme. Every other package name
        // gets "everphotox".
        val schema = if (packageName == "tc.lorriren") "lorriren" else "everphotox"
        val url = String.format("${schema}:///transmitting")
        val uri = Uri.parse(url)
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setPackage(packageName)
        intent.data = uri
        // NEW_TASK is needed because the activity is launched from outside any activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        return PendingIntent.getActivity(this, 0, intent, 0)
    }

    /**
     * Returning null means clients cannot bind; the service is only started.
     */
    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onDestroy() {
        Logger2.debug(TAG, "onDestroy")
        // Disposing before super stops further updateStatus calls from reaching a destroyed
        // service.
        disposables.dispose()
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {

        Logger2.debug(TAG, "onStartCommand: intent = ${intent}, flags = ${flags}, startId: ${startId}")
        // Android passes a null intent when it recreates a START_STICKY service; in that case this
        // returns without subscribing.
        if (intent == null) return START_STICKY

        // Only the first start with an intent creates the indicator and subscription. It stays
        // in disposables until onDestroy.
        if (disposables.size() > 0) return START_STICKY
        val indicator = DataStatusIndicator("transmittingService")
        // Work on the executor's scheduler, deliver status updates on the main thread
        val disposable = indicator
            .observeStatus()
            .subscribeOn(ExecutorHolder.getExecutor())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    updateStatus(this, it)
                },
                { logError(it) }
            )

        disposables.add(disposable)

        indicator.startObserve()

        // START_STICKY asks Android to recreate the service if it is killed.
        return START_STICKY
    }

    private fun updateStatus(service: TransmittingService, dataStatus: DataStatus) {
        Logger2.debug(TAG, "updateStatus:" + dataStatus)

        // The four RUNNING states show a notification; every other state falls to the else branch.
        when (val state = dataStatus.state) {
            DataStatus.State.RUNNING_DOWNLOAD,
            DataStatus.State.RUNNING_UPLOAD,
            DataStatus.State.RUNNING_UP_AND_DOWNLOAD,
            DataStatus.State.RUNNING_SYNC ->
            {
                val title = when (state) {
                    DataStatus.State.RUNNING_DOWNLOAD -> "时光相册正在下载照片"
                    DataStatus.State.RUNNING_UPLOAD -> "时光相册正在备份照片"
                    DataStatus.State.RUNNING_UP_AND_DOWNLOAD -> "时光相册正在备份和下载照片"
                    else -> "时光相册正在同步数据"
                }

                // Transfer states show the remaining count, so a count of 12 gives "剩余12张".
                // RUNNING_SYNC shows fixed text instead.
                val contentText = when (state) {
                    DataStatus.State.RUNNING_DOWNLOAD,
                    DataStatus.State.RUNNING_UPLOAD,
                    DataStatus.State.RUNNING_UP_AND_DOWNLOAD -> {
                        "剩余${dataStatus.count}张"
                    }
                    else -> {
                        "同步中..."
                    }
                }

                // Android 8.0 and later require a channel. Creating a channel again with the same
                // id does not add a second one, so calling this on every update is fine.
                val notification = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val manager = service.getSystemService(NOTIFICATION_SERVICE) as NotificationManager
                    manager.createNotificationChannel(NotificationChannel("10", "transmitting", NotificationManager.IMPORTANCE_LOW))
                    Notification.Builder(service, "10")
                        .setContentTitle(title)
                        .setContentText(contentText)
                        .setSmallIcon(Mipmap.ic_logo)
                        .setContentIntent(service.getContentIntent())
                        .setStyle(Notification.BigTextStyle())
                        .build()
                } else {
                    Notification.Builder(service)
                        .setContentTitle(title)
                        .setContentText(contentText)
                        .setSmallIcon(Mipmap.ic_logo)
                        .setContentIntent(service.getContentIntent())
                        .setStyle(Notification.BigTextStyle())
                        .build()
                }

                // Each call uses the same id 104, so the new notification replaces the one already
                // shown.
                service.startForeground(104, notification)
            }
            else -> {
                // Passing true also removes the notification. The service keeps running and stays
                // subscribed.
                service.stopForeground(true)
            }
        }
    }

    companion object {
        const val TAG = "TransmittingService"
        /**
         * Only the message is logged. After onError the Rx stream has ended, so no more statuses
         * arrive.
         */
        private fun logError(err: Throwable) {
            Logger2.errorMsg(TAG, "err:" + err.localizedMessage)
        }
    }
}
