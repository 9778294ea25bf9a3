/*
 * Registers an MV listener on the editor that, each time it fires, pushes every algorithm result
 * of every transformed photo to the owner's editor, keyed by that photo's transformed path.
 */
package app.effect

import app.util2.CommonUtils
import com.ss.android.vesdk.VEEditor

class MvListenerSetter(private val owner: SynoRioMaker) :
        (VEEditor) -> Unit {
    override fun invoke(editor: VEEditor) {
        editor.setListenerForMV {
            CommonUtils.logDebug("invoke listener for mv, mTemplateResourceItems.size = " + owner.transformedPhotos.size)
            for (resourceItem in owner.transformedPhotos) {
                CommonUtils.logDebug("resourceItem.algorithmResult.size = " + resourceItem.algorithmResults.size)
                for (algorithmItem in resourceItem.algorithmResults) {
                    CommonUtils.logDebug("SynoRioMaker.setExternalAlgorithmResult: $algorithmItem")
                    // Uses the owner's current editor at callback time, not the editor passed to
                    // invoke; results are skipped while that editor is null.
                    owner.editor?.let { currentEditor ->
                        owner.runOnEditor(currentEditor, "setExternalAlgorithmResult()") {
                            it.setExternalAlgorithmResult(resourceItem.transformedPath, algorithmItem.algorithmName,
                                    algorithmItem.result, algorithmItem.resultInType)
                        }
                    }
                }
            }
        }
    }
}
