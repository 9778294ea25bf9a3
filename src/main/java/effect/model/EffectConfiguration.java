package effect.model;

import java.io.File;

import app.common.task.TaskManager;
import app.effect.cache.FileCache;
import app.repository.download.DownloadingEffectManager;
import effect.fetcher.EffectFetcher;
import g.x.b.u.b.u.m.a;
import g.x.b.u.b.u.m.b;

/**
 * The effect client's configuration: the server's address (host and API path) and channel, the
 * network client and JSON converter, the folder the packages unzip to, the file cache of the
 * channels, the task manager and downloads, and how often a list request is tried.
 */
public class EffectConfiguration {
    public String host;
    public String apiAddress;
    public String channel;
    public String deviceId;
    public String appVersion;
    public int retryCount = 3;
    public a networkWorker;
    public b jsonConverter;
    public File effectDir;
    public FileCache fileCache;
    public TaskManager taskManager;
    public DownloadingEffectManager downloadManager;
    public EffectFetcher effectFetcher;
}
