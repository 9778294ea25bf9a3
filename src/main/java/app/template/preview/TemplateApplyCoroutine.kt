/*
 * Marks the model's effect id as uploaded in the upload-state repository, so TemplateListBinder
 * later applies that template without the upload dialog.
 */
package app.template.preview

import app.effect.SynoRioTemplate
import synorio.template.TemplateUploadStateRepository

class TemplateApplyCoroutine(
    private val processor: TemplateUploadStateRepository,
    private val model: TemplatePreviewModel<SynoRioTemplate>,

    ) {
    fun run() {
        processor.markUploaded(model.value.effectId)

    }

}
