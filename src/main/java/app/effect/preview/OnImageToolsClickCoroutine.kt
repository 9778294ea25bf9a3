/*
 * Records the given image path as uploaded in the template upload-state repository when run.
 */
package app.effect.preview

import synorio.template.TemplateUploadStateRepository

class OnImageToolsClickCoroutine(
    private val processor: TemplateUploadStateRepository,
    private val imagePath: String,

    ) {
    fun run() {
        processor.markUploaded(imagePath)

    }

}
