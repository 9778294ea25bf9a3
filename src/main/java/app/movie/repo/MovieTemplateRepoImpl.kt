package app.movie.repo

import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import app.common.task.BaseTask
import app.common.task.ExceptionResult
import app.common.task.TaskManager
import app.common.utils.RequestParamUtils
import app.context.EffectContext
import app.effect.CategoryTemplate
import app.effect.MovieTemplateRepository
import app.effect.MvEffectPackage
import app.effect.SynoRioTemplate
import app.effect.cache.FileCache
import app.effect.event.ChannelResponseEvent
import app.effect.event.EffectListEvent
import app.effect.task.EffectDownloadTask
import app.effect.task.EffectListTask
import app.effect.task.FetchEffectChannelCacheTask
import app.effect.task.FetchEffectChannelTask
import app.error.ClientException
import app.prefs2.SettingsStore
import app.repository.download.DownloadingEffectManager
import app.util3.JsonUtils
import cn.lorriren.synorio.domain.MvAlgorithmConfig
import cn.lorriren.synorio.domain.MvAlgorithmItem
import cn.lorriren.synorio.domain.MvAlgorithmResult
import cn.lorriren.synorio.domain.VideoAlgorithmResult
import com.ss.android.ugc.effectmanager.effect.model.DownloadEffectExtra
import com.ss.android.ugc.effectmanager.effect.model.Effect
import com.ss.android.ugc.effectmanager.effect.model.EffectChannelResponse
import com.ss.android.vesdk.VEMVAlgorithmConfig
import com.ss.ugc.effectplatform.EffectConfig
import core.util.CoroutineLauncher
import effect.fetcher.DefaultEffectFetcher
import effect.model.EffectConfiguration
import java.io.File
import java.io.InputStream
import java.util.Collections
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONObject

/**
 * The movie and effect templates, from the effect platform's server (the settings' effect host;
 * its "test" channel while the movie template channel test is on, else "online"). The movie
 * templates and their categories are the "mv" panel, the image tools the "imagetools" panel (kept
 * in the file cache, asked again only when none is kept) and the image quality tools the
 * "imagequality" panel. A template's package is downloaded and unzipped into packageDir, in a
 * folder named after its id, and kept; the server's algorithms answer with pictures kept in
 * transformedDir. A template's favourite mark is kept on the device.
 */
class MovieTemplateRepoImpl(
    context: Context,
    packageDir: String,
    private val transformedDir: String
) : MovieTemplateRepository {
    private val favorites = context.getSharedPreferences("movie_template_favorite", Context.MODE_PRIVATE)

    private val networkWorker = EffectHttpFetcher()
    private val configuration = EffectConfiguration().also {
        it.apiAddress = API_ADDRESS
        it.networkWorker = networkWorker
        it.jsonConverter = GsonJsonConverter()
        it.effectDir = File(packageDir)
        it.fileCache = FileCache(File(packageDir, "channels"))
        it.taskManager = TaskManager()
        it.downloadManager = DownloadingEffectManager()
        it.effectFetcher = DefaultEffectFetcher(EffectConfig(networkWorker))
    }
    private val effectContext = EffectContext(configuration)
    private val looper = HandlerThread("effect-templates").apply { start() }.looper
    private val running = Collections.synchronizedSet(HashSet<BaseTask>())

    /** The context of the tasks that read the file cache: the channel of the settings. */
    private fun local(): EffectContext {
        val settings = SettingsStore.getInstance()
        configuration.channel = if (settings.isMovieTemplateChannelTest) "test" else "online"
        configuration.deviceId = settings.deviceId
        return effectContext
    }

    /** The context of the tasks that ask the server: the settings' effect host too. */
    private fun server(): EffectContext {
        val host = SettingsStore.getInstance().effectHost
        if (host.isNullOrBlank()) {
            throw ClientException.CLIENT_NETWORK_UNKNOWN("no effect server")
        }
        configuration.host = host.trimEnd('/')
        return local()
    }

    private fun fail(error: ExceptionResult): Nothing = throw ClientException.CLIENT_NETWORK_UNKNOWN(error.msg)

    /**
     * Runs the task (on the IO threads, or on this repository's looper for a task that makes its own
     * handler there) and waits for its message of the kind given.
     */
    private suspend fun <T> run(what: Int, onLooper: Boolean, make: (Handler) -> BaseTask): T {
        val result = CompletableDeferred<T>()
        val handler = Handler(looper) { message ->
            @Suppress("UNCHECKED_CAST")
            if (message.what == what) result.complete(message.obj as T)
            true
        }
        val task = make(handler)
        running.add(task)
        try {
            if (onLooper) handler.post { task.execute() } else withContext(Dispatchers.IO) { task.execute() }
            return result.await()
        } finally {
            running.remove(task)
        }
    }

    private suspend fun channel(panel: String): EffectChannelResponse {
        val event: ChannelResponseEvent = run(14, false) { FetchEffectChannelTask(server(), panel, panel, it) }
        event.error?.let { fail(it) }
        return event.response
    }

    private suspend fun effects(effectId: String): List<Effect> {
        val event: EffectListEvent = run(17, false) { EffectListTask(server(), listOf(effectId), it, "list", null) }
        event.error?.let { fail(it) }
        return event.effects.ifEmpty { throw ClientException.CLIENT_NETWORK_UNKNOWN("no template $effectId") }
    }

    private fun template(effect: Effect) = SynoRioTemplate(effect.id, effect)

    override suspend fun loadTemplate(effectId: String): SynoRioTemplate = template(effects(effectId).first())

    override suspend fun loadAllTemplates(): List<SynoRioTemplate> =
        channel(MV_PANEL).allCategoryEffects.map(::template)

    override suspend fun loadEffectPackage(effectId: String): MvEffectPackage {
        val effects = effects(effectId)
        val event: EffectListEvent = run(17, true) {
            EffectDownloadTask(effectContext, effects, "download", it, DownloadEffectExtra())
        }
        event.error?.let { fail(it) }
        return MvEffectPackage(effects.first())
    }

    override suspend fun loadAllEffectPackages(): List<MvEffectPackage> =
        channel(QUALITY_PANEL).allCategoryEffects.map(::MvEffectPackage)

    /** The image tools kept in the file cache; asked from the server (and kept) when none are. */
    override suspend fun loadCachedEffectPackages(): List<MvEffectPackage> {
        val cached: ChannelResponseEvent = run(14, false) {
            FetchEffectChannelCacheTask(local(), TOOLS_PANEL, TOOLS_PANEL, it, false)
        }
        val response = if (cached.error == null) cached.response else channel(TOOLS_PANEL)
        return response.allCategoryEffects.map(::MvEffectPackage)
    }

    override suspend fun loadPhotoList(): List<CategoryTemplate> =
        channel(MV_PANEL).categoryResponseList.map { category ->
            CategoryTemplate(category.name, category.totalEffects.map(::template))
        }

    /** Sends the photo to the server's algorithm, whose answer is the algorithm's outcome. */
    private fun algorithm(path: String, item: MvAlgorithmItem): InputStream {
        val context = server()
        val params = RequestParamUtils.buildCommonParams(configuration)
        params["algorithm"] = item.algorithmName
        params["algorithm_conf"] = item.algorithmConf
        val request = EffectHttpFetcher.EffectPostRequest(
            "POST", CoroutineLauncher.buildUrl(params, context.hostUrl + API_ADDRESS + "/v3/algorithm")
        )
        request.requestBody = RequestBody.create(MediaType.parse("image/jpeg"), File(path))
        return networkWorker.a(request)
    }

    /** The server answers with the picture it made, kept in transformedDir. */
    override fun runImageAlgorithm(path: String, item: MvAlgorithmItem): List<MvAlgorithmResult> {
        val picture = File(transformedDir, "${item.algorithmName}_${File(path).name}")
        picture.parentFile?.mkdirs()
        algorithm(path, item).use { answer -> picture.outputStream().use { answer.copyTo(it) } }
        return listOf(MvAlgorithmResult(item.algorithmName, picture.absolutePath, item.algorithmOutType.ordinal))
    }

    /** The server answers with a list of video results, each one's content a result. */
    override fun runVideoAlgorithm(path: String, item: MvAlgorithmItem): List<MvAlgorithmResult> {
        val results = algorithm(path, item).use { configuration.jsonConverter.a(it, Array<VideoAlgorithmResult>::class.java) }
        return results.map {
            MvAlgorithmResult(it.video?.algorithm ?: item.algorithmName, it.video?.content ?: "", item.algorithmOutType.ordinal)
        }
    }

    override suspend fun saveFlag(path: String, lock: Boolean): Boolean =
        favorites.edit().putBoolean(path, lock).commit()

    /**
     * Each photo gets the algorithm of the kept package's config.json, run by the server when the
     * template says it needs the server's algorithm; none without an algorithm there.
     */
    override fun createAlgorithmConfig(effectId: String, paths: List<String>): MvAlgorithmConfig {
        val config = File(configuration.effectDir, "$effectId/config.json")
        val json = if (config.isFile) JSONObject(config.readText()) else JSONObject()
        val items = if (json.optString("algorithm").isEmpty()) emptyArray() else {
            val kept = File(configuration.effectDir, "$effectId.json")
            val onServer = kept.isFile &&
                MvEffectPackage(JsonUtils.fromJson(kept.readText(), Effect::class.java)).parseExtraInfo().need_server_algorithm == "true"
            arrayOf(
                MvAlgorithmItem(
                    json.optString("algorithm"), onServer, json.optString("algorithm_conf"),
                    VEMVAlgorithmConfig.MV_REESULT_OUT_TYPE.MV_REESULT_OUT_TYPE_IMAGE
                )
            )
        }
        return MvAlgorithmConfig(paths.map { MvAlgorithmConfig.AlgorithmInfo(it, items) })
    }

    companion object {
        const val API_ADDRESS = "/effect/api"
        const val MV_PANEL = "mv"
        const val TOOLS_PANEL = "imagetools"
        const val QUALITY_PANEL = "imagequality"
    }
}
