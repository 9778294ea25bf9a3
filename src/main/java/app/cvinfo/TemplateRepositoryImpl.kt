/*
 * Reads a moment template configuration from a JSON file cached under GeckoDelegate.rootDir and
 * turns it into a TemplateLoadResult. The file sits in a fixed directory segment, then the
 * template key of the config set, then the hash, then res, named after the config set. When the
 * file is missing the stack trace is printed and an empty result comes back: max count 0, no pre
 * SQLs, no templates and a null order.
 */
package app.cvinfo

import app.moment.importer.MomentTemplate
import app.moment.importer.TemplateLoadResult
import app.main.moment.template.repository.TemplateRepository
import app.util3.FileUtils2
import app.util3.JsonUtils
import app.util3.Logger2
import app.common.error.AppException
import app.gecko.GeckoDelegate
import app.gecko.GeckoManager
import cn.lorriren.network.data.NMomentTemplates
import app.util2.CommonUtils
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException

class TemplateRepositoryImpl : TemplateRepository {
    @Throws(AppException::class)
    override fun loadTemplates(configSetName: String, hash: Long): TemplateLoadResult {
        val root = GeckoDelegate.rootDir + File.separator + "92b663083423c850309202271f6bd4d7" + File.separator + GeckoManager.templateKey(
            configSetName
        )
        // With hash 42 and config set name daily, the path ends in /42/res/daily.json.
        val templateDirPath =
            root.toString() + File.separator + hash + File.separator + "res" + File.separator
        val jsonFileName = String.format("%s.json", configSetName)
        val jsonFilePath = templateDirPath + jsonFileName
        val jsonFile = File(jsonFilePath)
        var templates: NMomentTemplates? = null
        // Only a missing file is caught; any other exception from reading or parsing propagates to
        // the caller.
        try {
            templates = JsonUtils.fromJson(
                FileUtils2.readStreamToString(
                    FileInputStream(jsonFile)
                ), NMomentTemplates::class.java
            )
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }
        val templateList: MutableList<MomentTemplate> = ArrayList()
        val preSqls: MutableList<String> = ArrayList()
        var maxMomentCount = 0
        var orderBy: String? = null
        if (templates != null) {
            maxMomentCount = templates.max_count
            preSqls.addAll(templates.pre_sqls)
            // A null or empty template list leaves templateList empty, while max count, pre SQLs
            // and order are still taken from the file.
            templates.templates?.let {
                if (!CommonUtils.isCollectionEmpty(it)) {
                    Logger2.info(TAG, "templates size = " + it.size)
                    // Fields are passed by position, so their order must follow the MomentTemplate
                    // constructor.
                    it.forEach { entity ->
                        templateList.add(
                            MomentTemplate(
                                entity.sql_filter_assets,
                                entity.sql_group,
                                entity.sql_query_assets,
                                entity.sql_create_meta,
                                entity.sql_cleanup,
                                entity.priority,
                                entity.max_count,
                                entity.max_asset_count,
                                entity.max_group_asset_count,
                                entity.min_group_count,
                                entity.brief_title,
                                entity.asset_order_by
                            )
                        )
                    }
                }
            }
            orderBy = templates.order_by
        }
        return TemplateLoadResult(maxMomentCount, preSqls, templateList, orderBy)
    }

    companion object {
        private const val TAG = "TemplateRepositoryImpl"
    }
}
