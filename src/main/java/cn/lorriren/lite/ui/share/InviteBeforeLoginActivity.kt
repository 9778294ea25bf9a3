/*
 * Shows a preview of a shared space for an invite code carried in the launching intent, before the
 * user logs in, and reports back to the caller through the activity result. onCreate rejects a
 * blank code with RESULT_CANCELED. Otherwise it overwrites the clipboard with an empty clip
 * through a chain of API hooks, starts a lookup in InviteSpaceViewModel, and fills the preview
 * views when inviteSpaceInfoLive delivers. The join button then caches the code in the settings
 * store and returns RESULT_OK. The code reaches the button only after the lookup has returned a
 * space.
 */
package cn.lorriren.lite.ui.share

import android.content.ClipData
import android.content.ClipboardManager
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import app.prefs2.SettingKey
import app.prefs2.SettingsStore
import module.provider.SpacePreview
import app.glide.asset.ImageLoader2
import app.space.SpaceContext
import cn.lorriren.presentation.share.viewmodel.InviteSpaceViewModel
import app.space.ui2.SpaceViewModelFactory
import cn.lorriren.standard.ui.widget.LoadingHelper
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import timon.core.hook.bridge.ApiHook
import timon.core.hook.bridge.HookOptions
import timon.core.hook.bridge.HookResult
import app.hook.registry.HookRegistry
import app.util2.CommonUtils
import tc.lorriren.R

class InviteBeforeLoginActivity: AppCompatActivity() {

    /**
     * Handed to SpaceViewModelFactory in onCreate to build the view model.
     */
    val spaceContext = SpaceContext(SpaceContext.SpaceType.MY)
    private lateinit var inviteViewModel: InviteSpaceViewModel
    /**
     * Stays null until a non-null space preview arrives, and onLoginAndJoinClick stores it only
     * when it is set.
     */
    private var inviteCode: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // onTrace brackets each lifecycle method: true is logged on entry and false on exit.
        ActivityAgent.onTrace("cn.lorriren.lite.ui.share.InviteBeforeLoginActivity", "onCreate", true)
        super.onCreate(savedInstanceState)
        CommonUtils.setFullScreenFlags(window)
        setContentView(R.layout.join_share_space_guide_activity)
        inviteViewModel= ViewModelProvider(
            this,
            SpaceViewModelFactory.of(spaceContext)
        ).get(InviteSpaceViewModel::class.java)

        val code = intent?.getStringExtra("inviteCode")
        // A null, empty or whitespace-only code ends the screen at once with RESULT_CANCELED. The
        // message extra is written into the launching intent, which is then handed back as the
        // result data.
        if (code.isNullOrBlank()) {
            intent?.apply {
                putExtra("extra_result_msg", getString(R.string.share_space_invite_code_is_empty))
            }
            setResult(RESULT_CANCELED, intent)
            finish()
        } else {
            val clipboard =
                applicationContext.getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
            // A plain-text clip with empty text and no label, so setting it replaces whatever the
            // clipboard held.
            val clip = ClipData.newPlainText(null, "")

            // setPrimaryClip goes through the Helios API hooks; the real call runs only if no hook intercepts it
            val passedHooks = ArrayList<ApiHook>()
            val args = arrayOf<Any?>(clip)
            val options = HookOptions(false)
            // Hooks come from the registry entry for this call id, or from the default list if no
            // entry is registered.
            val config = HookRegistry.entries[101807]
            val hooks = if (config != null) config.hooks else HookRegistry.defaultHooks
            var result: HookResult? = null
            // Hooks run in order and the first one that reports intercepted stops the loop. A hook
            // that throws is logged and skipped, so the remaining hooks still run.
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
            // With no hooks or no interception, a non-intercepted result is assumed, so the real
            // clipboard call goes ahead.
            if (result == null) {
                result = HookResult(false, null)
            }
            if (!result.intercepted) {
                clipboard.setPrimaryClip(clip)
            }

            // The loading animation sits centered in the container until the observer below
            // dismisses it.
            val loadingHelper = LoadingHelper(this, LoadingHelper.Type.Loading)
            val content = findViewById<FrameLayout>(R.id.container)
            loadingHelper.attachToCenter(content)
            loadingHelper.playAndShowAnimation()

            // The lookup starts before observing. LiveData hands its latest value to an observer
            // once the activity is started, so a result posted in between is not lost.
            inviteViewModel.requestSpaceInfoByInviteCode(this, code)

            inviteViewModel.inviteSpaceInfoLive.observe(this) { spaceInfo: SpacePreview? ->
                loadingHelper.pauseAnimationAndDismiss()

                // A null preview means no space matched the code. As with a blank code, the screen
                // ends with RESULT_CANCELED and a message extra.
                if (spaceInfo == null) {
                    intent?.apply {
                        putExtra(
                            "extra_result_msg",
                            getString(R.string.share_space_does_not_exist)
                        )
                    }
                    setResult(RESULT_CANCELED, intent)
                    finish()
                    return@observe
                }

                // The preview panel is made visible only after a space is found.
                findViewById<LinearLayout>(R.id.space_preview_layout).visibility = View.VISIBLE
                // The code is recorded only here, so the join button stores it only when a preview
                // has loaded.
                this.inviteCode = code

                val spaceName = spaceInfo.name
                val creator = spaceInfo.owner
                val createTime = spaceInfo.createdAt
                val count = spaceInfo.mediasCount.toString()
                val memberCount = spaceInfo.membersCount.toString()
                val creatorAvatar = spaceInfo.coverUrl
                // The cover image is loaded only for a non-empty URL; otherwise the layout's own
                // image stays.
                if (!creatorAvatar.isNullOrEmpty()) {
                    ImageLoader2.load(
                        applicationContext,
                        creatorAvatar,
                        ImageLoader2.defaultPlaceholder(),
                        findViewById<ImageView>(R.id.md_img)
                    )
                }
                val titleView = findViewById<TextView>(R.id.tv_title)
                titleView.text = applicationContext.getString(
                    R.string.share_space_info_preview_title,
                    spaceName
                )
                val createtorNameView = findViewById<TextView>(R.id.tv_create_by)
                createtorNameView.text =
                    applicationContext.getString(R.string.share_space_info_preview_created_by, creator)
                val memberCountView = findViewById<TextView>(R.id.tv_member_count)
                // One string shows both the member count and the creation time, in that argument
                // order.
                memberCountView.text = applicationContext.getString(
                    R.string.share_space_info_preview_member_count,
                    memberCount,
                    createTime,
                )
                val countView = findViewById<TextView>(R.id.tv_media_count)
                countView.text =
                    applicationContext.getString(R.string.share_space_info_preview_shared_count, count)
            }
        }

        // The listener is attached in both branches, including the blank-code case that has
        // already called finish().
        findViewById<Button>(R.id.btn_login_and_join_space).setOnClickListener { v -> onLoginAndJoinClick(v) }
        ActivityAgent.onTrace("cn.lorriren.lite.ui.share.InviteBeforeLoginActivity", "onCreate", false)
    }


    /**
     * Saves the code, if one was recorded, under INVITE_CODE_BEFORE_LOGIN in the settings life
     * cache. It then returns RESULT_OK with the launching intent whether or not a code was saved.
     */
    private fun onLoginAndJoinClick(v: View) {
        inviteCode?.let {
            SettingsStore.getInstance().lifeCache.put(SettingKey.INVITE_CODE_BEFORE_LOGIN, it)
        }

        setResult(RESULT_OK, intent)
        finish()
    }

    override fun onResume() {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.share.InviteBeforeLoginActivity", "onResume", true)
        super.onResume()
        ActivityAgent.onTrace("cn.lorriren.lite.ui.share.InviteBeforeLoginActivity", "onResume", false)
    }

    override fun onStart() {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.share.InviteBeforeLoginActivity", "onStart", true)
        super.onStart()
        ActivityAgent.onTrace("cn.lorriren.lite.ui.share.InviteBeforeLoginActivity", "onStart", false)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.share.InviteBeforeLoginActivity", "onWindowFocusChanged", true)
        super.onWindowFocusChanged(hasFocus)
    }
}
