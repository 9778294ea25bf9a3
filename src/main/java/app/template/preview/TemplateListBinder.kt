/*
 * Binds template preview items and decides, when the use button is clicked, whether a template is
 * applied at once or first needs consent to a cloud upload. bindItem fills in the item's name and
 * photo tips and wires the button to handleItemClick. Templates that need server processing check
 * the upload-state repository off the main thread. A confirmed dialog both applies the template
 * and records it as uploaded, so later clicks skip the dialog.
 */
package app.template.preview

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import app.coroutine.CoroutineHelper
import app.effect.SynoRioTemplate
import app.events.Monitor
import app.home.ResourceIds as AppIds
import app.res2.LayoutIds as LayoutRes
import app.space.di.ServiceLocator
import app.template.preview.TemplateAdapter.TemplateViewHolder
import cn.lorriren.inspirecreativity.ui.template.TemplatePreviewActivity
import cn.lorriren.standard.ui.widget.LoadingButton
import cn.lorriren.standard.ui.widget.dialog.StandardDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TemplateListBinder(
    private val activity: TemplatePreviewActivity
) : TemplateProvider<SynoRioTemplate> {
    override fun bindItem(holder: TemplateViewHolder, i: Int, data: List<TemplatePreviewModel<SynoRioTemplate>>) {
        val view = holder.itemView
        val nameTextView = view.findViewById<TextView>(AppIds.tv_template_name)
        val descText = view.findViewById<TextView>(AppIds.tv_template_desc)
        val useBtn = view.findViewById<LoadingButton>(AppIds.btn_pick_photo)
        val model = data[i]
        val templateInfo = model.value
        descText.text = (templateInfo.extraInfo?.select_photo_tips)
        nameTextView.text = (templateInfo.effect.name)
        val currentActivity = activity
        val favoriteList = currentActivity.favoriteTemplateIds
        // The listener captures this position's model, so each button applies its own template.
        val clickAction = View.OnClickListener { TemplateListBinder.handleItemClick(model, currentActivity, it) }
        useBtn.setOnClickListener(clickAction)
    }

    override fun getView(): View {
        // Inflated without a parent, so the caller decides where the view is attached.
        return LayoutInflater.from(activity).inflate(LayoutRes.template_info_view, null, false)
    }

    companion object {
        fun handleItemClick(
            templateModel: TemplatePreviewModel<SynoRioTemplate>,
            activity: TemplatePreviewActivity,
            view: View
        ) {
            CoroutineHelper.launch(coroutineBlock = {
                val extraInfo = templateModel.value.extraInfo
                if (extraInfo == null || extraInfo.isNeedServerAlg()) {
                    var cloudCheck = false
                    val stateRepository = ServiceLocator.get().templateUploadStateRepository()
                    // The repository lookup runs on the IO dispatcher; its result is read only
                    // after withContext returns, so the assignment is complete before the Main
                    // block runs.
                    withContext(Dispatchers.IO) {
                        cloudCheck = stateRepository.isUploaded(templateModel.value.effectId)
                    }
                    withContext(Dispatchers.Main) {
                        // Effects already uploaded go straight to the template, with no dialog and
                        // no event.
                        if (cloudCheck) {
                            activity.useTemplate(templateModel.value)
                            return@withContext
                        }

                        // Each outcome is logged under privacyPopup with the effect id: show here,
                        // then confirm or cancel from the buttons.
                        Monitor.logEvent("privacyPopup", "show", templateModel.value.effectId)
                        StandardDialog.Builder(activity).setMessage("为获得更优质的制作效果，您所选的图片会被上传至云端进行处理。除非您事先已完成相关云备份，否则我们不会对这些图片进行存储和其他使用。")
                            .setPositiveButton("同意") { dialog, which ->
                                Monitor.logEvent(
                                    "privacyPopup",
                                    "confirm",
                                    templateModel.value.effectId
                                )
                                activity.useTemplate(templateModel.value)
                                // After the template is applied, a separate coroutine records the
                                // effect id as uploaded, so the next click takes the direct path.
                                CoroutineHelper.launch(coroutineBlock = {
                                    TemplateApplyCoroutine(stateRepository, templateModel).run()
                                })
                            }
                            .setNegativeButton("不同意") { dialog, which ->
                                Monitor.logEvent(
                                    "privacyPopup",
                                    "cancel",
                                    templateModel.value.effectId
                                )
                            }.create().show()
                        return@withContext
                    }
                } else {
                    activity.useTemplate(templateModel.value)
                    return@launch
                }

            })

        }

    }

}
