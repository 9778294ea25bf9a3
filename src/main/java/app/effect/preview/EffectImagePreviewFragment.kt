/*
 * Shows an effect applied to one image asset and lets the user save or share the result. Arguments
 * read in onAttach give the effect id, asset id and title. onActivityCreated subscribes to the
 * asset query through the ViewModel, whose resultLiveData delivers materials to the presenter, or
 * stores them in pendingMaterial while there is no view. onViewCreated builds the presenter and
 * the VEImage preview, applies any pending material and sets up the share bar, whose callbacks
 * call createEffectImage. imagePath and isMaking are shared by those callbacks and
 * createEffectImage, and onDestroyView releases the preview, the watermark file and the
 * subscription.
 */
package app.effect.preview

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.MotionEvent
import android.view.SurfaceView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.coroutine.CoroutineHelper
import app.effect.EffectImageMaterial
import app.effect.LoadingCallback
import app.effect.PreviewSurfaceListener
import app.effect.R
import app.events.Monitor
import app.prefs2.SettingsStore
import app.result3.IntentResult
import app.space.di.ServiceLocator
import app.space.ui2.AbsFragment
import app.util.executor.ExecutorHolder
import app.util2.CommonUtils
import app.util3.FileUtils2
import app.util3.Logger2
import cn.lorriren.domain.core.entity.AssetQuery
import cn.lorriren.presentation.ui.widgets.bottom.InlineBottomShareBar
import cn.lorriren.presentation.ui.widgets.bottom.OnShareTargetCallback
import cn.lorriren.standard.ui.widget.HumanNotifyer
import cn.lorriren.standard.ui.widget.LoadingHelper
import com.ss.android.vesdk.VEImage
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import synorio.presenter.EffectImagePresenter

class EffectImagePreviewFragment : AbsFragment() {

    /**
     * Set in onActivityCreated and read by the observer and by the subscription removal in
     * onDestroyView.
     */
    private lateinit var viewModel: EffectImagePreviewViewModel
    /**
     * The three ids below are lateinit and filled in onAttach; the `!!` there throws if an
     * argument is missing, so the fragment cannot start without them.
     */
    private lateinit var effectId: String
    private lateinit var assetId: String
    private lateinit var effectName: String

    private lateinit var presenter: EffectImagePresenter
    /**
     * Created lazily by showLoading and set to null in onDestroyView, so each new view gets a
     * helper attached to its own layout.
     */
    var loadingHelper: LoadingHelper? = null

    /**
     * Path of the last successfully made image, or null before any success; a share with a
     * non-null path reuses the file instead of making it again.
     */
    private var imagePath: String? = null
    /**
     * True while createEffectImage is making an image; both share callbacks show a toast and
     * return while it is set.
     */
    private var isMaking: Boolean = false

    /**
     * Holds materials that arrive while the view is null, so onViewCreated can apply them; cleared
     * only in onDestroyView.
     */
    private var pendingMaterial: EffectImageMaterial? = null

    /**
     * Removes this fragment's subscription from the ViewModel's disposables; set in
     * onActivityCreated and invoked once in onDestroyView.
     */
    private var disposeAssets: (() -> Unit)? = null

    private val errorHandler = object {
        // A non-null error wins over the message; with a null error and a null or empty message
        // nothing is shown, which is the case for the empty string passed by createEffectImage.
        fun handleError(error: Throwable?, errMsg: String?) {
            if (error != null) {
                HumanNotifyer.notifyError(context, error)
            } else if (!errMsg.isNullOrEmpty()) {
                CommonUtils.showToastMessage(context, errMsg)
            }
        }
    }

    private val effectImageLoadingCallback = object : LoadingCallback {
        override fun onPrepare() {
            Logger2.debug("EffectImagePreviewFragment", "onPrepare")
            showLoading()
        }

        // Preparation finished, so the loading view and the foreground cover go away and the share
        // bar appears; the rating flag is written only while it is still false.
        override fun onPrepareEnd() {
            Logger2.debug("EffectImagePreviewFragment", "onPrepareEnd")
            dismissLoading()
            view?.findViewById<View>(R.id.hack_foreground)?.visibility = View.GONE
            view?.findViewById<View>(R.id.bottom_share_bar)?.visibility = View.VISIBLE
            val prefs = SettingsStore.getInstance()
            if (!prefs.getRatingOnHomePage()) {
                prefs.setRatingOnHomePage(true)
            }
        }

        // Any preparation error closes the hosting activity after the toast.
        override fun onError(error: Throwable) {
            error.printStackTrace()
            Logger2.errorMsg("EffectImagePreviewFragment", error.message)
            CommonUtils.showToastMessage(context, "制作失败：${error.message}")
            activity?.finish()
        }
    }

    override fun getContentLayoutId(): Int = R.layout.effect_image_preview_fragment

    override fun onAttach(context: Context) {
        super.onAttach(context)
        effectId = arguments?.getString("effect_id")!!
        assetId = arguments?.getString("asset_id")!!
        effectName = arguments?.getString("effect_name")!!
        activity?.setTitle(effectName)
    }

    /**
     * The asset query is built for exactly one id, assetId, in the ViewModel's space context.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProvider(this, spaceStore)[EffectImagePreviewViewModel::class.java]
        val ctx = requireContext()
        val assetQueryManager = ServiceLocator.getComponent(viewModel.spaceContext).assetQueryManager()
        val query = AssetQuery.create(viewModel.spaceContext).assetIds(listOf(assetId))
        // Entries are extracted with the ViewModel's helper; both results and errors go to the
        // ViewModel, which reports them through resultLiveData rather than to this fragment
        // directly.
        val disposable = assetQueryManager.observeAssets(query)
            .map { factory -> EffectImagePreviewViewModel.extractEntries(factory) }
            .subscribeOn(ExecutorHolder.getExecutor())
            .subscribe(
                { assetEntries ->
                    viewModel.onAssetsLoaded(ctx, assetEntries)
                },
                { error -> viewModel.onLoadError(error) }
            )
        // The subscription is held by the ViewModel and is removed again when the view is
        // destroyed.
        viewModel.disposables.add(disposable)
        disposeAssets = { viewModel.disposables.remove(disposable) }
        // Bound to viewLifecycleOwner, so updates stop when the view is destroyed.
        viewModel.resultLiveData.observe(viewLifecycleOwner, Observer { result ->
            if (result.hasValue()) {
                val materials = result.value!!
                Logger2.debug("EffectImagePreviewFragment", "get materials from assetEntry")
                // Without a view the presenter's view wiring from onViewCreated is not in place,
                // so the materials wait in pendingMaterial.
                if (view != null) {
                    presenter.material = materials
                    presenter.refresh()
                } else {
                    pendingMaterial = materials
                }
            }
            // Checked independently of hasValue, so a result carrying both a value and an error is
            // applied and then closes the activity.
            if (result.hasError()) {
                HumanNotifyer.notifyError(context, result.error!!)
                // Finishing is skipped when the activity is gone, destroyed or already finishing.
                if (activity != null && !requireActivity().isDestroyed && !requireActivity().isFinishing) {
                    activity?.finish()
                }
            }
        })
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val imageSurfaceView = view.findViewById<SurfaceView>(R.id.image_surface_view)
        val originImageView = view.findViewById<ImageView>(R.id.origin_image_view)

        // A new presenter is created for each view, and the image maker is wired to the surface
        // and preview before the first refresh.
        presenter = EffectImagePresenter(requireContext(), effectImageLoadingCallback)
        val effectImageMaker = presenter.effectImageMaker
        val veImage = VEImage(imageSurfaceView, PreviewSurfaceListener(effectImageMaker))
        effectImageMaker.veImage = veImage
        veImage.init(imageSurfaceView.width, imageSurfaceView.height)
        effectImageMaker.previewView = originImageView
        // Reset here because onDestroyView sets it to true for the previous view.
        effectImageMaker.destroyed = false
        presenter.imageView = originImageView
        presenter.templateId = effectId
        // The first refresh runs with only the template id; a second refresh follows when
        // materials are already waiting.
        presenter.refresh()

        pendingMaterial?.let {
            presenter.material = it
            presenter.refresh()
        }

        view.findViewById<InlineBottomShareBar>(R.id.bottom_share_bar).setup(
            CommonUtils.createShareIntent(1),
            R.string.sharing_general_share,
            InlineBottomShareBar.ShareScene.DARK_MOBILE_WECHAT_QQ,
            false,
            object : OnShareTargetCallback {
                // Failure handles -2 like success but, for 0 and 2, only logs the event without
                // starting a share.
                override fun onShareFail(shareTarget: IntentResult) {
                    val ctx = this@EffectImagePreviewFragment.context
                    if (isMaking) {
                        CommonUtils.showToast(ctx, R.string.intelli_creation_is_making)
                        return
                    }
                    // For example, resultCode 2 logs "sharePhoto" with "QQ"; any code other than
                    // -2, 0 or 2 shows "unsupported" and is logged as an error.
                    when (shareTarget.resultCode) {
                        // -2 saves the photo instead of sharing it
                        -2 -> {
                            Monitor.logEvent("savePhoto", effectId)
                            // Saving is launched as a coroutine, and its returned path is ignored
                            // here.
                            CoroutineHelper.launch(null, {
                                createEffectImage()
                            })
                        }
                        0, 2 -> {
                            if (shareTarget.resultCode == 0) {
                                Monitor.logEvent("sharePhoto", "WX", effectId)
                            } else if (shareTarget.resultCode == 2) {
                                Monitor.logEvent("sharePhoto", "QQ", effectId)
                            }
                        }
                        else -> {
                            CommonUtils.showToastMessage(ctx, "unsupported")
                            Logger2.errorMsg("EffectImagePreviewFragment", "unknown share target ${shareTarget.resultCode}")
                        }
                    }
                }

                override fun onShareSuccess(shareTarget: IntentResult) {
                    val ctx = this@EffectImagePreviewFragment.context
                    if (isMaking) {
                        CommonUtils.showToast(ctx, R.string.intelli_creation_is_making)
                        return
                    }
                    when (shareTarget.resultCode) {
                        // -2 saves the photo instead of sharing it
                        -2 -> {
                            Monitor.logEvent("savePhoto", effectId)
                            CoroutineHelper.launch(null, {
                                createEffectImage()
                            })
                        }
                        0, 2 -> {
                            if (shareTarget.resultCode == 0) {
                                Monitor.logEvent("sharePhoto", "WX", effectId)
                            } else if (shareTarget.resultCode == 2) {
                                Monitor.logEvent("sharePhoto", "QQ", effectId)
                            }
                            // An image already made is shared right away through a content Uri for
                            // its file.
                            if (imagePath != null) {
                                CommonUtils.startShareIntent(
                                    ctx,
                                    shareTarget.data,
                                    FileUtils2.getImageContentUri(ctx, File(imagePath!!))
                                )
                            } else {
                                // Otherwise the image is made first, and the share starts only if
                                // a path comes back.
                                CoroutineHelper.launch(null, {
                                    val path = createEffectImage()
                                    if (path != null) {
                                        val shareContext = this@EffectImagePreviewFragment.context
                                        CommonUtils.startShareIntent(
                                            shareContext,
                                            shareTarget.data,
                                            FileUtils2.getImageContentUri(shareContext, File(path))
                                        )
                                    }
                                })
                            }
                        }
                        else -> {
                            CommonUtils.showToastMessage(ctx, "unsupported")
                            Logger2.errorMsg("EffectImagePreviewFragment", "unknown share target ${shareTarget.resultCode}")
                        }
                    }
                }
            }
        )

        // The contrast button is driven by touch events rather than clicks.
        view.findViewById<View>(R.id.btn_contrast).setOnTouchListener(MenuTouchListener(this))
    }

    /**
     * Returns quietly without a context; creating the helper needs the view, so the first call
     * must come while a view exists.
     */
    fun showLoading() {
        val ctx = context ?: return
        if (loadingHelper == null) {
            loadingHelper = LoadingHelper(ctx, LoadingHelper.Type.Loading)
            loadingHelper?.attachToCenter(
                view!!.findViewById<FrameLayout>(R.id.fl_effect_image_preview)
            )
        }
        loadingHelper?.playAndShowAnimation()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The preview is released and the watermark file deleted before the maker is marked
        // destroyed.
        val effectImageMaker = presenter.effectImageMaker
        effectImageMaker.veImage.destory()
        FileUtils2.deleteFilePath(effectImageMaker.waterMarkPath)
        effectImageMaker.previewView = null
        effectImageMaker.destroyed = true
        // The stored materials and the subscription belong to this view, so both are dropped with
        // it.
        pendingMaterial = null
        disposeAssets?.invoke()
        disposeAssets = null
        loadingHelper = null
    }

    /**
     * Pause and resume are forwarded to the presenter's state, which the presenter created in
     * onViewCreated.
     */
    override fun onPause() {
        super.onPause()
        presenter.state.onViewStop()
    }

    override fun onResume() {
        super.onResume()
        presenter.state.onViewStart()
    }

    /**
     * Shows loading, makes the image off the main thread, saves it and returns imagePath. The
     * guard skips making only when a path exists and isMaking is true; for example, with imagePath
     * set and isMaking false it makes again. On failure the error is shown and the previous
     * imagePath, possibly null, is returned.
     */
    private suspend fun createEffectImage(): String? {
        withContext(Dispatchers.Main) {
            showLoading()
        }
        if (imagePath == null || !isMaking) {
            isMaking = true
            try {
                // A result of make that is not a String fails the cast, and the catch below
                // handles it like any other exception.
                val path = withContext(Dispatchers.IO) {
                    presenter.state.make()
                } as String
                withContext(Dispatchers.Main) {
                    presenter.saveMedia(path)
                    imagePath = path
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    errorHandler.handleError(e, "")
                }
            }
        }
        // Cleared after both success and failure, so later shares are not blocked.
        isMaking = false
        withContext(Dispatchers.Main) {
            loadingHelper?.pauseAnimationAndDismiss()
        }
        return imagePath
    }

    companion object {
        @JvmStatic
        fun onContrastTouch(fragment: EffectImagePreviewFragment, v: View, event: MotionEvent) {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> fragment.presenter.setImageVisible(true)
                MotionEvent.ACTION_UP -> fragment.presenter.setImageVisible(false)
            }
        }
    }
}
