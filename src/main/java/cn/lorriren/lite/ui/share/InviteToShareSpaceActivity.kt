/*
 * Shows the invite code for the current shared space, lets the user copy a full invite message and
 * offers a share bar. onCreate logs the visit, starts a space-detail fetch whose result only feeds
 * inviteMessage, and wires up the loader, clipboard and share bar. The first onResume starts the
 * token fetch and its observer, and onInviteCodeResult then either reveals the code or closes the
 * screen. Tapping the code copies inviteMessage through a chain of API hooks, but only once a code
 * is set.
 */
package cn.lorriren.lite.ui.share

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.ViewModelProvider
import account.entity.UserProfileManager
import app.events.Monitor as EpLogger
import app.prefs2.SettingsStore
import module.provider.InviteCodeResult
import module.provider.Space2
import app.share.space.InviteShareTargetCallback
import app.core.presentation.share.invite.InviteExceptionHandler
import cn.lorriren.presentation.share.viewmodel.InviteSpaceViewModel
import cn.lorriren.presentation.base.AbsToolbarActivity
import cn.lorriren.presentation.ui.widgets.bottom.InlineBottomShareBar
import cn.lorriren.standard.ui.widget.LoadingHelper
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import timon.core.hook.bridge.ApiHook
import timon.core.hook.bridge.HookOptions
import timon.core.hook.bridge.HookResult
import app.hook.registry.HookRegistry
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import app.util2.CommonUtils
import tc.lorriren.R

class InviteToShareSpaceActivity : AbsToolbarActivity() {

    private lateinit var inviteViewModel: InviteSpaceViewModel

    private lateinit var loadingHelper: LoadingHelper
    /**
     * Set from a non-null code result. Until then it is null, and a tap on the code view does
     * nothing.
     */
    private var inviteCode: String? = null
    /**
     * Nullable, and copying is skipped entirely while it is null.
     */
    private var clipboardManager: ClipboardManager? = null

    private var inviteLoaded = false
    /**
     * Guards the fetch in onResume. It is set before the launch, so a failed fetch is not retried
     * on a later resume.
     */
    private var inviteRequested = false
    /**
     * Filled from spaceDetailLive and read only by inviteMessage.
     */
    private var spaceInfo: Space2? = null

    /**
     * Copied from spaceContext in onCreate and passed to the token fetch.
     */
    private var spaceId = -1L

    /**
     * Built on each read. When the space name is known it is wrapped in double quotes; otherwise
     * an empty string is used. The format string receives the invite code, a fixed app label and
     * that name. For a space named Family the last argument is "Family" with the quotes, and
     * before the detail loads it is empty.
     */
    val inviteMessage: String
        get() {
            val spaceInfo = spaceInfo
            val sb = java.lang.StringBuilder()
            if (spaceInfo?.name != null) {
                sb.append('"')
                sb.append(this.spaceInfo!!.name)
                sb.append('"')
            }
            return getString(
                R.string.share_invite_code_message,
                inviteCode,
                "时光相册",
                sb.toString()
            )
        }

    /**
     * The code panel and the share bar are always shown or hidden together.
     */
    private fun setInviteViewsVisibility(visibility: Int) {
        findViewById<LinearLayoutCompat>(R.id.invite_code_layout).visibility = visibility
        findViewById<InlineBottomShareBar>(R.id.bottom_share).visibility = visibility
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.share.InviteToShareSpaceActivity", "onCreate", true)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_invite_to_share_space)

        // A missing source extra is logged as "unknown", together with the current space id.
        val source = intent.getStringExtra("source") ?: "unknown"
        EpLogger.logGroup08("invitePage", source, spaceContext.spaceId.toString())


        val inviteViewModel =
            ViewModelProvider(this, spaceHolder).get(InviteSpaceViewModel::class.java)
        this.inviteViewModel = inviteViewModel
        spaceId = spaceContext.spaceId
        // Space detail is fetched in the view model's scope and the observer only stores it. A
        // copy made before it arrives leaves the name out of the message.
        inviteViewModel.scope.launch { inviteViewModel.fetchSpaceDetail() }
        inviteViewModel.spaceDetailLive.observe(this) { onSpaceInfoLoaded(it) }
        setTitle("邀请和分享")

        // Built here so the lateinit is ready before onResume, which runs after onCreate and
        // starts the animation.
        loadingHelper = LoadingHelper(
            applicationContext,
            LoadingHelper.Type.Loading
        )
        val content = findViewById<FrameLayout>(R.id.invite_to_share_view)
        loadingHelper.attachToCenter(content)

        // The cast is nullable, so a missing service leaves clipboardManager null instead of
        // throwing.
        clipboardManager =
            getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?

        findViewById<TextView>(R.id.tv_guide).text = String.format(
            getString(R.string.share_space_invite_guide),
            "时光相册"
        )
        findViewById<TextView>(R.id.tv_invite_code).setOnClickListener { v -> onInviteCodeClick(v) }

        val shareToTargetCallback = InviteShareTargetCallback(this)
        val shareBar = findViewById<InlineBottomShareBar>(R.id.bottom_share)
        val shareIntent = Intent()
        shareIntent.action = Intent.ACTION_SEND
        shareIntent.addCategory(Intent.CATEGORY_DEFAULT)
        shareIntent.type = "text/*"
        shareBar.setup(
            shareIntent,
            R.string.share_space_invite_app,
            InlineBottomShareBar.ShareScene.WECHAT_QQ,
            true,
            shareToTargetCallback
        )
        ActivityAgent.onTrace("cn.lorriren.lite.ui.share.InviteToShareSpaceActivity", "onCreate", false)
    }

    private fun onSpaceInfoLoaded(it: Space2?) {
        this.spaceInfo = it
    }

    /**
     * 直接获取邀请码
     */
    override fun onResume() {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.share.InviteToShareSpaceActivity", "onResume", true)
        super.onResume()

        // Until a non-null code result sets inviteLoaded, every resume hides the code views. The
        // token fetch and its observer are started only once.
        if (!inviteLoaded) {
            setInviteViewsVisibility(View.GONE)
            loadingHelper.playAndShowAnimation()
            // Captured into a local before the coroutine starts.
            val spaceId = this.spaceId
            // Exceptions thrown inside the fetch coroutine go to this handler, which is given the
            // view model.
            val exceptionHandler = InviteExceptionHandler(CoroutineExceptionHandler.Key, inviteViewModel)
            if (!inviteRequested) {
                inviteRequested = true
                inviteViewModel.scope.launch(exceptionHandler) { inviteViewModel.fetchSpaceToken(spaceId) }
                inviteViewModel.inviteSpaceLive.observe(this) { onInviteCodeResult(it) }
            }
        }
        ActivityAgent.onTrace("cn.lorriren.lite.ui.share.InviteToShareSpaceActivity", "onResume", false)
    }

    /**
     * Copies the whole invite message, not just the code, and only after a code has loaded.
     */
    private fun onInviteCodeClick(v: View?) {
        if (inviteCode == null) return
        // The clip label joins the profile id and the device id with an underscore; for example,
        // 42 and abc give 42_abc.
        val clip = ClipData.newPlainText(
            (UserProfileManager.getProfile().id).toString() + "_" + SettingsStore.getInstance().getDeviceId(),
            inviteMessage
        )
        val clipboard = clipboardManager
        if (clipboard != null) {
            // setPrimaryClip goes through the Helios API hooks; the real call runs only if no hook intercepts it
            val passedHooks = ArrayList<ApiHook>()
            val args = arrayOf<Any?>(clip)
            val options = HookOptions(false)
            // Hooks come from the registry entry for this call id, or the default list. They run
            // in order until one intercepts, and a hook that throws is logged and skipped.
            val config = HookRegistry.entries[101807]
            val hooks = if (config != null) config.hooks else HookRegistry.defaultHooks
            var result: HookResult? = null
            for (hook in hooks) {
                try {
                    val hookResult = hook.preInvoke(
                        101807,
                        "android/content/ClipboardManager",
                        "setPrimaryClip",
                        clipboard,
                        args,
                        "void",
                        options
                    )
                    if (hookResult.intercepted) {
                        result = hookResult
                        break
                    }
                    passedHooks.add(hook)
                } catch (e: Exception) {
                    Log.e("HeliosApiHook", null, e)
                }
            }
            if (result == null) {
                result = HookResult(false, null)
            }
            if (!result.intercepted) {
                clipboard.setPrimaryClip(clip)
            }
            // The copied toast appears whenever a clipboard manager exists, even if a hook
            // intercepted the call.
            CommonUtils.showToast(this, R.string.general_copied_to_clipboard)
        }
    }

    /**
     * A non-null result shows the code, stops the loader, reveals the views and marks the invite
     * as loaded. A null result stops the loader, shows a failure toast and closes the screen.
     */
    private fun onInviteCodeResult(it: InviteCodeResult?) {
        if (it != null) {
            findViewById<TextView>(R.id.tv_invite_code).text = it.inviteCode
            inviteCode = it.inviteCode
            loadingHelper.cancelAnimationAndDismiss()
            setInviteViewsVisibility(View.VISIBLE)
            inviteLoaded = true
        } else {
            loadingHelper.cancelAnimationAndDismiss()
            CommonUtils.showToastMessage(applicationContext, "获取邀请码失败！")
            finish()
        }
    }

    override fun onStart() {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.share.InviteToShareSpaceActivity", "onStart", true)
        super.onStart()
        ActivityAgent.onTrace("cn.lorriren.lite.ui.share.InviteToShareSpaceActivity", "onStart", false)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.share.InviteToShareSpaceActivity", "onWindowFocusChanged", true)
        super.onWindowFocusChanged(hasFocus)
    }

}
