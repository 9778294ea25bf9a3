/*
 * Builds the returning-user login screen. onCreate reads the last login method and carrier details
 * from the arguments and the last migrated user from the settings cache, and opens another login
 * page when either is missing. onActivityCreated binds the views, loading overlay, policy text,
 * avatar and display name, creates the platform login presenter and observes the view model's
 * saved profile. A tap on the confirm button routes by the stored method to the SMS page, a
 * carrier number check, or a presenter login, and the carrier path finishes in onLoginResult.
 * Activity results go to the listener in SpanListenerHolder, which the QQ branch fills.
 */
package app.auth.ui

import android.content.Intent
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import app.home.ResourceIds
import account.passport.impl.AccountServiceImpl
import app.migration.UserInfo
import app.glide.asset.ImageLoader2
import account.entity.CarrierProtocol
import app.cache.avatar.AvatarLoader
import app.space.ui2.AbsFragment
import app.space.ui2.SpaceNavigatorProxy
import app.core.result.Result
import cn.lorriren.user.domain.entity.Profile
import app.util3.AppUtils
import app.util3.JsonUtils
import app.events.Monitor
import app.util.executor.ExecutorHolder
import app.prefs2.SettingKey
import app.prefs2.SettingsStore

import cn.lorriren.lite.widget.PlatformLoginView
import cn.lorriren.standard.ui.widget.LoadingButton
import cn.lorriren.standard.ui.widget.LoadingHelper

import androidx.lifecycle.ViewModelProvider
import app.util2.z_2

import tc.lorriren.R

/**
 * Login history fragment.
 * Shows last login user info and offers one-key login.
 */
class OldUserLoginFragment : AbsFragment() {

    /**
     * Parsed from the cached last migrated user; when it is null, onCreate leaves for another
     * login page.
     */
    private var accountInfo: UserInfo? = null
    var loadingHelper: LoadingHelper? = null
    private var platformLoginBuilder: PlatformLoginView.LoginPresenter? = null

    private lateinit var ivAvatar: ImageView
    private lateinit var tvDisplayName: TextView
    lateinit var checkBox: CheckBox
    lateinit var btnConfirm: LoadingButton

    private lateinit var viewModel: AuthViewModel
    /**
     * -1 means the arguments gave no method, and onCreate treats that like a missing user.
     */
    private var lastLoginMethod: Int = -1
    /**
     * Stays null without arguments; otherwise set from them, and later replaced when the carrier
     * check finds a different mobile number.
     */
    private var platform: CarrierProtocol? = null
    private val loginCallbacks: PlatformLoginCallbacks = PlatformLoginCallbacks()

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_login_history
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = getArguments()
        if (args != null) {
            lastLoginMethod = args.getInt("last_login_method", -1)
            // A missing parcel falls back to EmptyProtocol, so platform is non-null whenever
            // arguments exist.
            val carrierProtocol = args.getParcelable<CarrierProtocol?>("platform_mobile") as CarrierProtocol? ?: CarrierProtocol.EmptyProtocol()
            platform = carrierProtocol
        }
        accountInfo = JsonUtils.fromJson<UserInfo>(SettingsStore.getInstance().configCache.getString(SettingKey.LAST_MIGRATED_USER), UserInfo::class.java)
        // onCreate goes on after this call, so the logging below still runs.
        if (accountInfo == null || lastLoginMethod == -1) {
            navigateToOtherLogin()
        }
        Monitor.logGroup36("oldUser")
        val arguments = getArguments()
        val string = arguments?.getString("page_from")
        val arguments2 = getArguments()
        // page_from and method are read straight from the arguments, and either may be null.
        Monitor.logGroup03("login_enter", string, arguments2?.getString("method"), "\u4e0a\u6b21\u767b\u5f55\u9875")
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val viewModelFactory = spaceStore
        // spaceStore serves as the factory, and the model is scoped to this fragment.
        this.viewModel = ViewModelProvider(this, viewModelFactory).get<AuthViewModel>(AuthViewModel::class.java)

        ivAvatar = requireView().findViewById(ResourceIds.iv_avatar)
        tvDisplayName = requireView().findViewById(ResourceIds.tv_display_name)
        checkBox = requireView().findViewById(ResourceIds.agree_policy_checkbox)
        btnConfirm = requireView().findViewById(ResourceIds.btn_confirm)
        btnConfirm.setText(getString(R.string.auth_agree_one_key_login))

        val ctx = context
        if (ctx != null) {
            loadingHelper = LoadingHelper(ctx, LoadingHelper.Type.Loading)
            val activity = getActivity()
            if (activity != null && loadingHelper != null) {
                // The overlay goes into the activity's auth_container, not into this fragment's
                // own view.
                val container: FrameLayout = activity.findViewById(R.id.auth_container)
                loadingHelper!!.attachToCenter(container)
            }
        }

        val agreeHintView = requireView().findViewById<TextView>(ResourceIds.tv_agree_hint)
        val ctx2 = context
        // With no context the hint text is set to null.
        agreeHintView.setText(if (ctx2 == null) null else PolicyTextBuilder().buildPolicyText(ctx2))
        // Without LinkMovementMethod the clickable spans in the policy text would not react to
        // taps.
        requireView().findViewById<TextView>(ResourceIds.tv_agree_hint).setMovementMethod(LinkMovementMethod.getInstance())

        // Null when there is no context, which is why every later use checks for null first.
        platformLoginBuilder = buildLoginBuilder()

        val user = accountInfo
        if (user != null) {
            val userId = user.userId
            if (userId != null) {
                val avatarUrl = AvatarLoader.buildAvatarUrl(userId.toLong())
                val ctx3 = context
                val options = ImageLoader2.with()
                    .placeholder(ImageLoader2.PLACEHOLDER)
                    .error(ImageLoader2.ERROR)
                ImageLoader2.load(ctx3, avatarUrl, options, ivAvatar)
            }

            val lastMethod = this.lastLoginMethod
            // Methods 1 and 3 show the user's name; any other method, such as 0 or 7, shows the
            // mobile number.
            tvDisplayName.setText(if (lastMethod == 1 || lastMethod == 3) user.name else user.mobile)
        }

        btnConfirm.setOnClickListener { this@OldUserLoginFragment.onConfirmClick(it) }
        requireView().findViewById<TextView>(ResourceIds.btn_other_login).setOnClickListener(View.OnClickListener { view ->
            Monitor.logGroup36("oldUserOtherLogin")
            this@OldUserLoginFragment.navigateToOtherLogin()
        })

        val loginPresenter = this.platformLoginBuilder
        if (loginPresenter != null) {
            loginPresenter.bindResults()
        }
        // The observer is tied to the view lifecycle, so results from loadProfile in the carrier
        // branch arrive only while the view exists.
        viewModel.profileSaved.observe(getViewLifecycleOwner()) { result -> this@OldUserLoginFragment.onLoginResult(result) }
    }

    private fun onConfirmClick(view: View?) {
        // Every login path needs the policy box ticked; otherwise a message is shown and nothing
        // else happens.
        if (!checkBox.isChecked()) {
            z_2.a(context, "\u8bf7\u5148\u52fe\u9009\u9605\u8bfb\u5e76\u540c\u610f\u76f8\u5173\u534f\u8bae")
            return
        }

        // 1: WeChat, 3: QQ, 7: one-key carrier login; any other value opens the other-login page
        when (this.lastLoginMethod) {
            // Method 0 opens the SMS page with the same arguments as the else branch.
            0 -> {
                val ctx = context
                if (ctx != null) {
                    SpaceNavigatorProxy.delegate?.openGetSms(ctx, true, false, "\u4e0a\u6b21\u767b\u5f55\u9875", "\u5207\u6362\u767b\u5f55")
                    return
                }
                return
            }
            7 -> {
                // The button stays in its loading state until onLoginResult or onError stops it.
                btnConfirm.startLoading("\u767b\u5f55\u4e2d")
                // A snapshot of the stored platform, compared against the freshly fetched one.
                val platform = this.platform
                val onResetPlatform: (CarrierProtocol) -> Unit = { this.platform = it }
                val onSuccess = { viewModel.loadProfile() }
                // The carrier's number changed: its one-key page opens with the new number.
                val onFailure = { SpaceNavigatorProxy.delegate?.openOneKeyLogin(requireContext(), true, this.platform!!, "\u4e0a\u6b21\u767b\u5f55\u9875", "\u5207\u6362\u767b\u5f55"); Unit }
                val onError = { btnConfirm.stopLoading(getString(R.string.auth_login_by_operator)) }
                // If the fetched mobile matches the snapshot, map yields true and loadProfile
                // runs. Example: stored A, fetched B stores B, yields false, and onFailure opens
                // the one-key page for B. An error only resets the button. The subscription is
                // kept in disposables.
                disposables.add(AccountServiceImpl.getPlatform()
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .map { PlatformLoginCallbacks.resetIfPlatformChanged(platform, onResetPlatform, it) }
                    .subscribeOn(ExecutorHolder.getExecutor())
                    .subscribe(io.reactivex.functions.Consumer<Boolean> { PlatformLoginCallbacks.dispatchLoginResult(onSuccess, onFailure, it) }, io.reactivex.functions.Consumer<Throwable> { PlatformLoginCallbacks.dispatchLoginError(onError, it) }))
                return
            }
            1 -> {
                // Login is skipped with a message when WeChat is not installed; otherwise the
                // presenter handles it.
                if (!AppUtils.isWeChatInstalled(context)) {
                    z_2.a(context, "\u8bf7\u5148\u5b89\u88c5\u5fae\u4fe1")
                    return
                } else {
                    if (platformLoginBuilder != null) {
                        platformLoginBuilder!!.loginWithWeixin()
                        return
                    }
                    return
                }
            }
            3 -> {
                if (!AppUtils.isQqInstalled(context)) {
                    z_2.a(context, "\u8bf7\u5148\u5b89\u88c5QQ")
                    return
                }
                val activity = getActivity()
                // Keeps the listener returned by loginWithQq so onActivityResult can forward
                // results to it; it becomes null when the activity or presenter is missing.
                SpanListenerHolder.listener = if (activity == null || platformLoginBuilder == null) null else platformLoginBuilder!!.loginWithQq(activity)
                return
            }
            else -> {
                val ctx2 = context
                if (ctx2 != null) {
                    SpaceNavigatorProxy.delegate?.openGetSms(ctx2, true, false, "\u4e0a\u6b21\u767b\u5f55\u9875", "\u5207\u6362\u767b\u5f55")
                    return
                }
                return
            }
        }
    }

    private fun navigateToOtherLogin() {
        val platform = this.platform
        // The one-key page is used only when the platform carries a non-empty mobile number;
        // otherwise the SMS page opens. Both need a context.
        if (platform != null && platform.mobile.length > 0) {
            val ctx = context
            if (ctx != null) {
                SpaceNavigatorProxy.delegate?.openOneKeyLogin(ctx, true, platform, "\u4e0a\u6b21\u767b\u5f55\u9875", "\u5207\u6362\u767b\u5f55")
                return
            }
            return
        }
        val ctx2 = context
        if (ctx2 != null) {
            SpaceNavigatorProxy.delegate?.openGetSms(ctx2, true, false, "\u4e0a\u6b21\u767b\u5f55\u9875", "\u5207\u6362\u767b\u5f55")
        }
    }

    private fun buildLoginBuilder(): PlatformLoginView.LoginPresenter? {
        val ctx = context
        if (ctx == null) return null
        ensureSpaceContext()
        // ensureSpaceContext runs first so spaceContext is ready when it is passed; the callback
        // receives this fragment.
        return PlatformLoginView.LoginPresenter(spaceContext, ctx, PlatformLoginCallback(this))
    }

    private fun onLoginResult(result: Result<Profile>?) {
        // A null result only resets the button, with no message or navigation.
        if (result == null) {
            btnConfirm.stopLoading(getString(R.string.auth_login_by_operator))
        } else if (result.hasValue()) {
            btnConfirm.stopLoading("\u767b\u5f55\u6210\u529f")
            val requireContext = requireContext()
            // On success the auth page opens with handle_login_result and lastLoginMethod 7.
            SpaceNavigatorProxy.openAuthPage(requireContext, "handle_login_result", "\u4e00\u952e\u767b\u5f55\u9875", "", isStartPage = true, lastLoginMethod = 7)
        } else {
            // On failure the button is reset, a message is shown, the failure is logged and the
            // SMS page opens.
            btnConfirm.stopLoading(getString(R.string.auth_login_by_operator))
            z_2.a(context, "\u767b\u5f55\u5931\u8d25")
            Monitor.logGroup03("login_result", "\u5931\u8d25", "\u4e00\u952e\u767b\u5f55\u5931\u8d25", "\u4e00\u952e\u767b\u5f55")
            val requireContext2 = requireContext()
            SpaceNavigatorProxy.delegate?.openGetSms(requireContext2, true, false, "\u4e00\u952e\u767b\u5f55\u9875", "\u767b\u5f55\u5931\u8d25")
        }
    }

    override fun hasVisibleChild(): Boolean {
        Monitor.logGroup03("loginpage_back", "\u4e0a\u6b21\u767b\u5f55\u9875")
        // The back event is logged on every call before z_2.a decides the return value.
        return z_2.a(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (platformLoginBuilder != null) {
            // Clears the presenter's subscriptions when the fragment is destroyed.
            platformLoginBuilder!!.disposables.clear()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        val listener = SpanListenerHolder.listener
        if (listener != null) {
            // Every activity result is forwarded to the listener whatever its request code.
            listener.a(requestCode, resultCode, intent)
        }
    }
}
