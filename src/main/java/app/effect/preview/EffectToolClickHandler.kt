/*
 * Handles clicks on image-tool entries. Each click is logged with a label for the hosting screen,
 * and then the photo picker opens. Templates whose extra info asks for server processing first
 * need upload consent. That consent is looked up in TemplateUploadStateRepository inside a
 * coroutine, and the dialog or picker then runs on the main dispatcher. Accepting the privacy
 * dialog records consent and opens the picker, while declining only logs. The picker callback
 * takes the first picked asset and opens the effect image preview for it.
 */
package app.effect.preview

import app.album.ui.AssetListCallback
import app.album.ui.JsonPolymorphic
import app.coroutine.CoroutineHelper
import app.effect.MvEffectPackage
import app.events.Monitor
import app.prefs2.SettingKey
import app.prefs2.SettingsStore
import app.space.di.ServiceLocator
import app.space.ui2.SpaceContextWrapperApi
import app.space.ui2.SpaceNavigatorProxy
import app.util2.CommonUtils
import app.util3.Logger2
import synorio.template.TemplateUploadStateRepository
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.standard.ui.widget.dialog.StandardDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 图片工具条目的点击处理
 */
class EffectToolClickHandler(private val spaceContextWrapper: SpaceContextWrapperApi, private val fragmentType:FragmentType) : TemplatePosterAdapter.TemplateClickListener {
    /**
     * Returns silently when the wrapper no longer has a context.
     */
    override fun onTemplateClick(mvEffectPackage: MvEffectPackage) {
        val context = spaceContextWrapper.context ?: return

        when (fragmentType) {
            FragmentType.INTELLI_FRAGMENT -> Monitor.logGroup34("clickPhotoTool", mvEffectPackage.effect.effect_id, "iC")
            FragmentType.HOME_PAGE_FRAGMENT -> Monitor.logGroup34("clickPhotoTool", mvEffectPackage.effect.effect_id, "home")
            FragmentType.MORE_IMAGE -> Monitor.logGroup34("clickPhotoTool", mvEffectPackage.effect.effect_id, "more")
        }

        val templateExtraInfo = mvEffectPackage.parseExtraInfo()
        // Only the exact string "true" enables the consent flow; null or any other text opens the
        // picker directly.
        val hasServerAlgorithm = "true" == templateExtraInfo.need_server_algorithm
        Logger2.debug("MVEffectPackage", "hasServerAlgorithm:$hasServerAlgorithm")

        if (!hasServerAlgorithm) {
            openPhotoPicker(mvEffectPackage)
            return
        }
        // The dialog and picker touch UI, so after the repository lookup control switches to
        // Dispatchers.Main.
        CoroutineHelper.launch {
            val templateId: String = mvEffectPackage.effect.id
            Logger2.debug("OnImageToolsItemClick", "server algorithm agree? templateId:$templateId")
            val repository: TemplateUploadStateRepository = ServiceLocator.getInstance().templateUploadStateRepository()
            // markUploaded below records consent for this template id, so a later click that finds
            // it skips the dialog.
            val isUploadedTaskDto: Boolean = repository.isUploaded(templateId)
            withContext(Dispatchers.Main) {
                if (isUploadedTaskDto) {
                    openPhotoPicker(mvEffectPackage)
                    return@withContext
                }

                Monitor.logGroup34("privacyPopup", "show", mvEffectPackage.effect.effect_id)
                StandardDialog.Builder(context)
                        .setMessage("为获得更优质的制作效果，您所选的图片会被上传至云端进行处理。除非您事先已完成相关云备份，否则我们不会对这些图片进行存储和其他使用。")
                        .setPositiveButton("同意") { dialog, _ ->
                            Monitor.logGroup34("privacyPopup", "confirm", mvEffectPackage.effect.effect_id)
                            // Recording consent is launched without waiting, so the picker opens
                            // at once even before the write completes.
                            CoroutineHelper.launch {
                                repository.markUploaded(templateId)
                            }
                            openPhotoPicker(mvEffectPackage)
                        }
                        .setNegativeButton("不同意") { dialog, _ ->
                            Monitor.logGroup34("privacyPopup", "cancel", mvEffectPackage.effect.effect_id)
                            // 点击了不同意
                        }.create().show()
            }
        }
    }

    /**
     * The context is read again here because the dialog path calls this later, when it may have
     * gone.
     */
    private fun openPhotoPicker(mvEffectPackage: MvEffectPackage) {
        val context = spaceContextWrapper.context ?:return
        Monitor.logGroup29("enter", "1", mvEffectPackage.effect.effect_id)

        // Only an effect named exactly "画质增强" limits pickable images to 50..2048 in both width and
        // height; every other effect passes no size limit.
        val jsonParam: JsonPolymorphic = if (mvEffectPackage.effect.name == "画质增强") {
            val minWidth = 50
            val maxWidth = 2048
            val minHeight = 50
            val maxHeight = 2048
            JsonPolymorphic.SizeRange(minWidth, maxWidth, minHeight, maxHeight)
        } else {
            JsonPolymorphic.EmptyTypeD()
        }

        val callback: AssetListCallback = object : AssetListCallback() {
            override fun transfer(wrapper: SpaceContextWrapperApi, assets: List<AssetEntry>?) {
                // A null or empty selection shows a toast and stops; otherwise only assets[0] is
                // used.
                if (assets.isNullOrEmpty()) {
                    CommonUtils.showToast(wrapper.context, "数据出错!")
                    return
                }
                Monitor.logGroup34("photoPreview", mvEffectPackage.effect.effect_id)
                // Picking a photo for the imagequality panel clears the new-icon flag in the
                // settings cache.
                if (mvEffectPackage.effect.panel == "imagequality") {
                    SettingsStore.getInstance().configCache.put(SettingKey.SHOW_IMAGE_QUALITY_NEW_ICON, false)
                }
                val effectId: String = mvEffectPackage.effect.effect_id
                val effectName: String = mvEffectPackage.effect.name
                val assetId: String = assets[0].asset.localId
                SpaceNavigatorProxy.delegate?.openEffectImagePreview(wrapper, effectId, effectName, assetId)
            }
        }
        // If no navigator delegate is set, nothing opens and the callback never fires.
        SpaceNavigatorProxy.delegate?.openPickWithTitleOptions(this.spaceContextWrapper.spaceContext, context, jsonParam, 1, 1, callback, mvEffectPackage.parseExtraInfo().select_photo_tips, true, true)

    }

   /**
    * Chooses the label in the click log: home, iC or more.
    */
   enum class FragmentType{
        HOME_PAGE_FRAGMENT,
        INTELLI_FRAGMENT, 
        MORE_IMAGE
    }
}
