/*
 * Preview model for SynoRioTemplate that passes the template straight to TemplatePreviewModel.
 */
package app.template.preview

import app.effect.SynoRioTemplate

class SynoRioModel(
    synoRioTemplate: SynoRioTemplate
) : TemplatePreviewModel<SynoRioTemplate>(synoRioTemplate)
