/*
 * Loads downloadable-model configurations keyed by an integer and model infos keyed by name, runs
 * each load task on the config's executor and takes its result synchronously. Both kinds of result
 * are cached in concurrent maps. loadModelConfig and getModelInfo are synchronized, while
 * loadModelConfigAsync reads the config cache without the lock and, on a miss, starts
 * loadModelConfig in the background. After a fresh config load, and only when modelCache is set, a
 * background task pairs server model infos with locally cached ones into RegistryAccess.modelPairs
 * and sets RegistryAccess.hasModelPairs.
 */
package com.ss.android.ugc.effectmanager.algorithm;

import android.text.TextUtils;

import com.ss.android.ugc.effectmanager.DownloadableModelConfig;
import com.ss.android.ugc.effectmanager.common.cache.IModelCache;
import com.ss.android.ugc.effectmanager.model.LocalModelInfo;
import com.ss.android.ugc.effectmanager.model.ModelInfo;

import internal.common.support.text.StringBuilderHelper;
import internal.effect.sdk.manager.model.DefaultErrorConsumer;
import internal.effect.sdk.manager.model.LocalModelPair;
import internal.effect.sdk.manager.model.RegistryAccess;
import internal.effect.sdk.manager.model.common.ValueProvider;
import internal.effect.sdk.manager.model.task.FileHelper;
import internal.effect.sdk.manager.model.task.ModelConfigLoadTask;
import internal.effect.sdk.manager.model.task.ModelInfoLoadTask;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

import bolts.Task;

public class ModelConfigArbiter {
    public final DownloadableModelConfig config;
    public ValueProvider<Task<FileHelper>> configLoader = new ValueProvider<Task<FileHelper>>() {
    };
    /**
     * Keyed by the integer as a decimal string; an entry is stored only once its loaded model list
     * is non-null.
     */
    public Map<String, FileHelper> configs = new ConcurrentHashMap();
    /**
     * When null, the background pairing step is skipped.
     */
    public IModelCache modelCache;
    /**
     * Keyed by model name only, so the integer passed to getModelInfo plays no part in a cache
     * hit.
     */
    public Map<String, ModelInfo> modelInfos = new ConcurrentHashMap();

    public ModelConfigArbiter(DownloadableModelConfig downloadableModelConfig) {
        this.config = downloadableModelConfig;
    }

    /**
     * Returns the cached list when present; otherwise runs ModelConfigLoadTask and caches the
     * result. Because the method is synchronized, concurrent callers wait rather than start
     * duplicate loads, and a later caller finds the stored entry.
     */
    public synchronized DefaultErrorConsumer loadModelConfig(int i) {
        // For example, i = 3 gives the key "3".
        String str = "" + i;
        FileHelper fileHelper = this.configs.get(str);
        if (fileHelper != null && fileHelper.getLoadedModelList() != null) {
            return fileHelper.getLoadedModelList();
        }
        Task task = bolts.Task.a(new ModelConfigLoadTask(this, i), this.config.executor, null);
        final FileHelper loadedConfig;
        try {
            task.g();
            if (task.d()) {
                // This exception is caught by the outer catch and wrapped a second time.
                throw new RuntimeException(task.a());
            }
            loadedConfig = (FileHelper) task.b();
            // Pairing runs only after a fresh load, never when the cached list is returned at the
            // top.
            if (this.modelCache != null) {
                // Pairs the server model infos with the locally cached ones in the background.
                bolts.Task.a(new Callable() {
                    @Override
                    public Object call() throws Exception {
                        // The list is read from the captured result inside the background task,
                        // after loadModelConfig may already have returned.
                        DefaultErrorConsumer serverModelInfos = loadedConfig.getLoadedModelList();
                        IModelCache localCache = ModelConfigArbiter.this.modelCache;
                        // Builds the name index from modelSource entries when it is empty; if two
                        // entries share a name, the later one wins.
                        if (serverModelInfos.modelInfoByName.isEmpty()) {
                            for (DefaultErrorConsumer.ModelItem item : serverModelInfos.modelSource.getEntries()) {
                                serverModelInfos.modelInfoByName.put(item.modelInfo.getName(), item.modelInfo);
                            }
                        }
                        Map<String, ModelInfo> serverModelInfo = serverModelInfos.modelInfoByName;
                        // When either the server side or the local side is empty, the flag is
                        // cleared and modelPairs is left as it was.
                        if (serverModelInfo.isEmpty()) {
                            RegistryAccess.hasModelPairs.set(false);
                        } else {
                            Map<String, LocalModelInfo> localModels = localCache.getLocalModelInfos();
                            if (localModels.isEmpty()) {
                                RegistryAccess.hasModelPairs.set(false);
                            } else {
                                // Only names present on both sides get paired. For example, server
                                // {a, b} and local {b, c} yield one pair for b, and older pairs
                                // for other names are not removed.
                                for (Map.Entry<String, ModelInfo> entry : serverModelInfo.entrySet()) {
                                    String name = entry.getKey();
                                    LocalModelInfo localModelInfo = localModels.get(name);
                                    if (localModelInfo != null) {
                                        ModelInfo modelInfo = entry.getValue();
                                        LocalModelPair modelPair = new LocalModelPair(localModelInfo, modelInfo);
                                        Map modelPairs = RegistryAccess.modelPairs;
                                        modelPairs.put(name, modelPair);
                                    }
                                }
                                // Set to true even when no name matched.
                                RegistryAccess.hasModelPairs.set(true);
                            }
                        }
                        return null;
                    }
                });
            }
        } catch (Exception e) {
            // Wraps every failure from the task, including the RuntimeException thrown above.
            throw new RuntimeException(e);
        }
        if (loadedConfig == null) {
            throw new RuntimeException("config == null");
        }
        // A config without a list is not cached, so the next call loads it again.
        if (loadedConfig.getLoadedModelList() != null) {
            this.configs.put(str, loadedConfig);
            return loadedConfig.getLoadedModelList();
        }
        throw new RuntimeException("loadedModelList == null");
    }

    /**
     * Returns the cached list, or null after scheduling a background load, so callers must handle
     * null and ask again later. Several misses can schedule several loads; the synchronized loader
     * runs them one at a time.
     */
    public DefaultErrorConsumer loadModelConfigAsync(final int i) {
        FileHelper fileHelper = this.configs.get(StringBuilderHelper.concatInt("", i));
        if (fileHelper == null || fileHelper.getLoadedModelList() == null) {
            bolts.Task.a(new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    ModelConfigArbiter.this.loadModelConfig(i);
                    return null;
                }
            });
            return null;
        }
        return fileHelper.getLoadedModelList();
    }

    /**
     * A null or empty name returns null without loading. Otherwise the first result for a name is
     * reused for every later i.
     */
    public synchronized ModelInfo getModelInfo(int i, String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        ModelInfo modelInfo = this.modelInfos.get(str);
        if (modelInfo == null) {
            Task task = bolts.Task.a(new ModelInfoLoadTask(this, str, i), this.config.executor, null);
            try {
                task.g();
                if (task.d()) {
                    throw new RuntimeException(task.a());
                }
                modelInfo = (ModelInfo) task.b();
                // ConcurrentHashMap rejects null values, so a null result makes this put throw,
                // and the catch turns that into a RuntimeException.
                this.modelInfos.put(str, modelInfo);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return modelInfo;
    }
}
