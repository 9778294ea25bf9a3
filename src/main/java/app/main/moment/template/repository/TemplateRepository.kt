package app.main.moment.template.repository

import app.common.error.AppException
import app.moment.importer.TemplateLoadResult

/** Where the moment templates of a template set come from, by the set's name and package version. */
interface TemplateRepository {
    @Throws(AppException::class)
    fun loadTemplates(configSetName: String, hash: Long): TemplateLoadResult
}
