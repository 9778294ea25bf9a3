/*
 * Supplies downloadable-model support built from a DownloadableModelConfig. The constructor
 * derives the asset-manager and network wrappers, the channel and the model key from the config,
 * then builds the model cache from those values. getInstance and isInitialized both read the
 * shared static instance field. getResourceFinder chooses, and lazily creates and caches, either
 * an asset-backed finder or a downloadable-model finder.
 */
package effect.model;

import com.ss.android.ugc.effectmanager.DownloadableModelConfig;
import com.ss.android.ugc.effectmanager.DownloadableModelSupportEffectFetcher;
import com.ss.android.ugc.effectmanager.DownloadableModelSupportResourceFinder;
import com.ss.android.ugc.effectmanager.algorithm.AssetManagerWrapper;
import com.ss.android.ugc.effectmanager.algorithm.ModelConfigArbiter;
import com.ss.android.ugc.effectmanager.common.cache.IModelCache;
import com.ss.android.ugc.effectmanager.common.network.EffectNetWorkerWrapper;

import effect.algorithm.AlgorithmManager;
import effect.fetch.util.PathUtils;
import effect.model.cache.ModelCacheFactory;
import effect.model.finder.AssetFinder;

public final class EffectModelSupport {
  public final String channel;
  public final DownloadableModelConfig config;
  public ModelConfigArbiter arbiter;
  public IModelCache cache;
  public DownloadableModelSupportEffectFetcher fetcher;
  public final AssetManagerWrapper assetManager;
  public final EffectNetWorkerWrapper netWorker;
  public static EffectModelSupport instance;
  public DownloadableModelSupportResourceFinder resourceFinder;
  public AssetFinder assetFinder;
  public static ModelFactory factory = new ModelFactory.DefaultModelFactory();
  public final String modelKey;

  public boolean assetMode;

  /**
   * The cache is created last because ModelCacheFactory.create needs channel, modelKey and
   * assetManager, which are assigned above it; assetMode starts false, so getResourceFinder
   * returns the downloadable finder until the flag is set.
   */
  public EffectModelSupport(DownloadableModelConfig config) {
    this.assetManager =
        new AssetManagerWrapper(config.a, config.i_2);

    this.channel = config.b_4;
    this.netWorker = new EffectNetWorkerWrapper(config.c, config.q);
    this.modelKey = config.h;
    this.assetMode = false;

    this.config = config;

    this.cache = ModelCacheFactory.create(this.channel, this.modelKey, this.assetManager);
  }

  /**
   * PathUtils.rootDir is a static shared by every caller, so setting it to empty here before
   * resolving also changes the root seen by any later PathUtils.resolve call elsewhere.
   */
  public static String resolvePath(String path) {
    PathUtils.rootDir = "";
    return PathUtils.resolve(path);
  }

  /**
   * Throws IllegalStateException instead of returning null, so callers that may run before setup
   * should check isInitialized first.
   */
  public static EffectModelSupport getInstance() {
    if (instance == null) {
      throw new IllegalStateException("downloadableModelSupport not initialize");
    }
    return instance;
  }

  public static boolean isInitialized() {
    return instance != null;
  }

  public DownloadableModelSupportResourceFinder getResourceFinder() {
    // The asset finder is used only when assetMode is on and AlgorithmManager is ready; if either
    // is false the downloadable finder is returned instead.
    if (this.assetMode && AlgorithmManager.isInitialized()) {
      if (this.assetFinder == null) {
        this.assetFinder = new AssetFinder(AlgorithmManager.companion.getInstance().getModelProvider());
      }
      return this.assetFinder;
    } else {
      // Built once and then reused, so arbiter or cache values assigned after the first call are
      // not seen by the cached finder.
      if (resourceFinder == null) {
        resourceFinder =
            new DownloadableModelSupportResourceFinder(
                arbiter, cache, config, assetManager);
      }
      return resourceFinder;
    }
  }

  public interface Callback extends ModelSupportBase {}
}
