package app.movie.repo

import android.content.Context
import app.effect.CategoryTemplate
import app.effect.MovieTemplateRepository
import app.effect.MvEffectPackage
import app.effect.SynoRioTemplate
import app.error.ClientException
import cn.lorriren.synorio.domain.MvAlgorithmConfig
import cn.lorriren.synorio.domain.MvAlgorithmItem
import cn.lorriren.synorio.domain.MvAlgorithmResult

/**
 * The movie and effect templates. Their lists, packages and server algorithms come from the
 * effect platform's server, which this build has no client for (see README): each such call fails
 * with the network error the screens show, so no package is ever downloaded to packageDir. A
 * template's favourite mark is kept on the device.
 */
class MovieTemplateRepoImpl(
    context: Context,
    packageDir: String,
    transformedDir: String
) : MovieTemplateRepository {
    private val favorites = context.getSharedPreferences("movie_template_favorite", Context.MODE_PRIVATE)

    private fun noServer(what: String): Nothing =
        throw ClientException.CLIENT_NETWORK_UNKNOWN("no effect server: $what")

    override suspend fun loadTemplate(effectId: String): SynoRioTemplate = noServer("template $effectId")

    override suspend fun loadAllTemplates(): List<SynoRioTemplate> = noServer("templates")

    override suspend fun loadEffectPackage(effectId: String): MvEffectPackage = noServer("package $effectId")

    override suspend fun loadAllEffectPackages(): List<MvEffectPackage> = noServer("packages")

    override fun runImageAlgorithm(path: String, item: MvAlgorithmItem): List<MvAlgorithmResult> =
        noServer("algorithm ${item.algorithmName}")

    override fun runVideoAlgorithm(path: String, item: MvAlgorithmItem): List<MvAlgorithmResult> =
        noServer("algorithm ${item.algorithmName}")

    override suspend fun saveFlag(path: String, lock: Boolean): Boolean =
        favorites.edit().putBoolean(path, lock).commit()

    override suspend fun loadPhotoList(): List<CategoryTemplate> = noServer("categories")

    override fun createAlgorithmConfig(effectId: String, paths: List<String>): MvAlgorithmConfig =
        noServer("algorithm config $effectId")

    override suspend fun loadCachedEffectPackages(): List<MvEffectPackage> = noServer("packages")
}
