/*
 * Builds the template repository, photo preparer and both makers from one set of storage
 * directories, each created lazily on first access. Every directory is derived from getBaseDir, so
 * a non-null rootDir redirects all of them at once. The repository reads packages under the
 * non-cache base and writes transformed files under the cache base. One photo preparer and one
 * repository instance are passed into both makers, so they share them.
 */
package app.cache

import android.content.Context
import app.effect.EffectImageMaker
import app.effect.EffectPhotoPreparer
import app.effect.MovieTemplateRepository
import app.effect.SynoRioMaker
import app.movie.repo.MovieTemplateRepoImpl

class DefaultRegistry(
    private val context: Context,
    private val rootDir: String?,
    private val workspaceDir: String?,
    private val outputDir: String?
) : Registry {

    // The cache variant prefers the external cache dir and falls back to the external files dir.
    fun getBaseDir(useCache: Boolean): String {
        // A non-null rootDir is returned for both variants, so cache and non-cache paths then
        // coincide; "/sdcard/synoRio" is used only when every external directory is unavailable.
        return rootDir ?: (if (!useCache) {
            this.context.getExternalFilesDir("/ve")?.absolutePath
        } else {
            this.context.externalCacheDir?.absolutePath?.let { "$it/ve" }
                ?: this.context.getExternalFilesDir("/ve")?.absolutePath
        }) ?: "/sdcard/synoRio"
    }

    override val movieTemplateRepository: MovieTemplateRepoImpl by lazy {
        MovieTemplateRepoImpl(
            this@DefaultRegistry.context,
            "${getBaseDir(false)}/package",
            "${getBaseDir(true)}/transformed"
        )
    }

    /**
     * Shared by effectImageMaker and synoRioMaker, so both use the same transformed directory.
     */
    private val effectPhotoPreparer: EffectPhotoPreparer by lazy {
        EffectPhotoPreparer("${getBaseDir(true)}/transformed")
    }

    override val effectImageMaker: EffectImageMaker by lazy {
        // The output directory here is always the non-cache base plus "/output"; the outputDir
        // constructor argument is not consulted.
        EffectImageMaker(this.effectPhotoPreparer, "${getBaseDir(false)}/output", this.movieTemplateRepository)
    }

    override val synoRioMaker: SynoRioMaker by lazy {
        // Only null selects the default workspace. For outputDir below, a blank string is also
        // treated as missing.
        val workspaceDir = this.workspaceDir ?: "${getBaseDir(false)}/workspace"
        val outputDir = if (this.outputDir.isNullOrBlank()) "${getBaseDir(false)}/output" else this.outputDir
        SynoRioMaker(
            this.context,
            this.effectPhotoPreparer,
            workspaceDir,
            outputDir,
            false,
            this.movieTemplateRepository
        )
    }
}
