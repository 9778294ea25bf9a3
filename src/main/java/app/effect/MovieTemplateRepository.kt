package app.effect

import cn.lorriren.synorio.domain.MvAlgorithmConfig
import cn.lorriren.synorio.domain.MvAlgorithmItem
import cn.lorriren.synorio.domain.MvAlgorithmResult

/**
 * Supplies templates, effect packages and algorithm runs to SynoRioMaker.
 */
interface MovieTemplateRepository {
    suspend fun loadTemplate(effectId: String): SynoRioTemplate
    suspend fun loadAllTemplates(): List<SynoRioTemplate>

    suspend fun loadEffectPackage(effectId: String): MvEffectPackage

    suspend fun loadAllEffectPackages(): List<MvEffectPackage>

    /**
     * SynoRioMaker calls these only for items marked for server execution. It picks one by the
     * item's output type.
     */
    fun runImageAlgorithm(path: String, item: MvAlgorithmItem): List<MvAlgorithmResult>

    fun runVideoAlgorithm(path: String, item: MvAlgorithmItem): List<MvAlgorithmResult>

    suspend fun saveFlag(path: String, lock: Boolean): Boolean

    suspend fun loadPhotoList(): List<CategoryTemplate>

    fun createAlgorithmConfig(effectId: String, paths: List<String>): MvAlgorithmConfig

    suspend fun loadCachedEffectPackages(): List<MvEffectPackage>
}
