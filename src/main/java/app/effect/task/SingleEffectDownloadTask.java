/*
 * Runs on the calling thread. It announces the start through a SyncTask whose listener is an
 * EffectDownloadCallback, and the fetcher's run reports progress and bytes to the same task. It
 * reports success once run returns, or failure if anything throws. notifyResult only writes a log
 * line about how the effect ended.
 */
package app.effect.task;

import android.os.Handler;

import com.ss.android.ugc.effectmanager.common.task.SyncTask;
import com.ss.android.ugc.effectmanager.effect.model.DownloadEffectExtra;
import com.ss.android.ugc.effectmanager.effect.model.Effect;
import com.ss.ugc.effectplatform.model.UrlModel;

import app.common.task.BaseTask;
import app.common.task.ExceptionResult;
import app.context.EffectContext;
import app.effect.event.EffectProgressEvent;
import app.repository.download.DownloadingEffectManager;
import effect.fetcher.EffectFetcherArguments;
import effect.model.EffectConfiguration;
import effect.model.util.log.ModelLog;

/**
 * Downloads one effect's package through the configured effect fetcher into the effect folder; its
 * start, progress and outcome go to an EffectDownloadCallback, which hands them on.
 */
public class SingleEffectDownloadTask extends BaseTask {
    public final Effect effect;
    public final EffectContext context;
    public final DownloadingEffectManager downloadManager;
    public final DownloadEffectExtra extra;

    public SingleEffectDownloadTask(Effect effect, EffectContext context, String id, Handler handler, DownloadEffectExtra extra) {
        super(handler, id);
        this.effect = effect;
        this.context = context;
        this.downloadManager = context.configuration.downloadManager;
        this.extra = extra;
    }

    @Override
    public void execute() {
        SyncTask<EffectProgressEvent> download = new SyncTask<>();
        // The callback holds this task and an event for the effect, so the start, progress and end
        // notices it receives can be tied back to this effect.
        download.listener = new EffectDownloadCallback(this, new EffectProgressEvent(effect, null));
        download.notifyStart(download);
        try {
            EffectConfiguration configuration = context.configuration;
            // An effect without a file URL still reaches the fetcher, with a null URL list.
            UrlModel file = effect.getFile_url();
            configuration.effectFetcher.fetch(new EffectFetcherArguments(effect, file == null ? null : file.getUrl_list(),
                            configuration.effectDir.getAbsolutePath()))
                    .run((progress, bytes) -> download.notifyProgress(download, progress, bytes));
            download.notifySuccess(download, new EffectProgressEvent(effect, null));
        } catch (Exception e) {
            // Any exception from the fetcher or from run becomes the failure result, wrapped in an
            // ExceptionResult.
            download.notifyFailure(download, new ExceptionResult(e));
        }
    }

    /** Logs how the download of the task's effect ended. */
    public static void notifyResult(SingleEffectDownloadTask task, boolean success, ExceptionResult error) {
        // error is read only when success is false; on success the log names the effect's unzip
        // path instead.
        ModelLog.log("SingleEffectDownloadTask", "effect " + task.effect.getId()
                + (success ? " downloaded to " + task.effect.getUnzipPath() : " not downloaded: " + error.getMsg()));
    }
}
