package app.moment.template

import app.main.moment.template.repository.TemplateRepository
import app.moment.importer.MomentTemplate
import app.photo.moment.domain.sort.MomentSortType

/**
 * The template set in use: what [loader] gave on the last refresh, the statements to run first and
 * the order of the moments.
 */
class TemplateStore(val loader: TemplateRepository) {
    var maxMomentCount: Int = 0
    var sqls: List<String?> = emptyList()
    var templates: List<MomentTemplate?> = emptyList()
    var sortType: MomentSortType? = null
}
