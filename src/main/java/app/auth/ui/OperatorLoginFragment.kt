/*
 * Shows a one-tap carrier login screen for the phone number and carrier brand in a CarrierProtocol
 * argument, with an agreement checkbox whose hint links the carrier protocol, user policy and
 * privacy policy. Tapping confirm with the box ticked re-fetches carrier data on a background
 * executor and compares its mobile number on the main thread. On a match AuthViewModel loads the
 * profile, and the profileSaved LiveData then drives the button and navigation. On a mismatch the
 * new data is stored and a dialog offers to rebind. PlatformLoginListener reads and drives the
 * public checkBox, btnConfirm and loadingHelper for the other-login row.
 */
package app.auth.ui

import account.entity.CarrierProtocol
import account.passport.impl.AccountServiceImpl
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.TextView
import app.core.result.Result
import app.events.Monitor
import app.space.ui2.AbsFragment
import app.space.ui2.SpaceNavigatorProxy
import app.util.executor.ExecutorHolder
import app.util2.CommonUtils
import app.util3.Logger2
import cn.lorriren.lite.ui.auth.AuthActivity
import cn.lorriren.lite.widget.PlatformLoginView
import cn.lorriren.standard.ui.widget.LoadingButton
import cn.lorriren.standard.ui.widget.LoadingHelper
import cn.lorriren.standard.ui.widget.dialog.StandardDialog
import cn.lorriren.user.domain.entity.Profile
import androidx.lifecycle.ViewModelProvider
import tc.lorriren.R
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.android.schedulers.AndroidSchedulers

class OperatorLoginFragment : AbsFragment() {

    /**
     * Carrier data currently on screen: read from arguments in onCreate and replaced by
     * isSamePlatform when a fresh fetch returns a different mobile number; bindPlatformInfo
     * requires it to be non-null.
     */
    private var platform: CarrierProtocol? = null

    private lateinit var viewModel: AuthViewModel
    /**
     * PlatformLoginListener stops this button's loading state when a platform login succeeds.
     */
    lateinit var btnConfirm: LoadingButton
    private lateinit var tvPhone: TextView
    private lateinit var tvBrandName: TextView
    private lateinit var platformLoginView: PlatformLoginView
    /**
     * Its checked state is what PlatformLoginListener reports from isAgreementChecked.
     */
    lateinit var checkBox: CheckBox

    /**
     * Null until onActivityCreated centres it in the activity's auth_container;
     * PlatformLoginListener shows and dismisses it around platform logins.
     */
    var loadingHelper: LoadingHelper? = null

    companion object {
        private const val EXTRA_PLATFORM = "platform_mobile"

        @JvmStatic
        fun newInstance(platform: CarrierProtocol): OperatorLoginFragment {
            // The instance is new, so arguments is null here and a fresh Bundle is created; only
            // the platform is stored.
            return OperatorLoginFragment().also {
                val bundle = (it.arguments ?: Bundle())
                    .also { arg -> arg.putParcelable(EXTRA_PLATFORM, platform) }
                it.arguments = bundle
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Null if the fragment was built without newInstance; bindPlatformInfo later dereferences
        // it with !!.
        this.platform = arguments?.getParcelable(EXTRA_PLATFORM)
        Monitor.logGroup36("showOneClickLogin")
        // newInstance does not write page_from or method, so these are logged as null unless a
        // caller adds them to the arguments.
        Monitor.logGroup03(
            "login_enter",
            arguments?.getString("page_from"),
            arguments?.getString("method"),
            "一键登录页"
        )
    }

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_one_key_login
    }

    override fun hasVisibleChild(): Boolean {
        // The back event is logged on every call, whatever the result.
        Monitor.logGroup03("loginpage_back", "一键登录页")
        return CommonUtils.hasVisibleFragments(this)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        this.viewModel = ViewModelProvider(this, spaceStore)[AuthViewModel::class.java]

        // The host must be an AuthActivity, or this cast throws.
        val authActivity = activity as AuthActivity
        // When the activity hides its header, move the content down by extra top padding
        if (authActivity.findViewById<View>(R.id.ll_title)?.visibility == View.GONE) {
            view?.let { view ->
                val paddingTop = view.paddingTop + CommonUtils.dpToPx(view.context, 97F)
                Logger2.debug("OperatorLoginFragment", "paddingTop = $paddingTop")
                view.setPadding(view.paddingLeft, paddingTop, view.paddingRight, view.paddingBottom)
                view.invalidate()
                Logger2.debug("OperatorLoginFragment", "setPadding ok!")
            }
        }

        // Each lookup needs the fragment view to exist and contain the id, or !! throws.
        this.btnConfirm = view?.findViewById<LoadingButton>(R.id.btn_confirm)!!
        this.tvPhone = view?.findViewById<TextView>(R.id.tv_mobile)!!
        this.tvBrandName = view?.findViewById<TextView>(R.id.tv_operator)!!
        this.checkBox = view?.findViewById<CheckBox>(R.id.agree_policy_checkbox)!!
        // This is the same text every failure path restores through stopLoading.
        btnConfirm.text = getString(R.string.auth_login_by_operator)
        this.platformLoginView = view?.findViewById<PlatformLoginView>(R.id.layout_other_login)!!
        this.loadingHelper = LoadingHelper(
            requireContext(),
            LoadingHelper.Type.Loading
        ).also {
            val container = requireActivity().findViewById<FrameLayout>(R.id.auth_container)
            it.attachToCenter(container)
        }
        // Shows the other-login row and routes its callbacks through a PlatformLoginListener bound
        // to this fragment.
        this.platformLoginView.apply {
            visibility = View.VISIBLE
            currentPage = "一键登录页"
            presenter = PlatformLoginView.LoginPresenter(
                spaceContext, requireContext(),
                PlatformLoginListener(this@OperatorLoginFragment)
            )
        }
        // loadProfile in onVerifyResult is what eventually posts here; using viewLifecycleOwner
        // limits delivery to while the view exists.
        viewModel.profileSaved.observe(viewLifecycleOwner, ::onLoginResult)
        btnConfirm.setOnClickListener(::onConfirmClick)
        // The first bind uses the platform read from arguments.
        bindPlatformInfo()
    }

    private fun onConfirmClick(v: View) {
        // Without the tick nothing is fetched and the button never enters loading.
        if (!checkBox.isChecked) {
            CommonUtils.showToast(context, "请先勾选阅读并同意相关协议")
            return
        }
        // In the chain below, subscribeOn puts requestPlatform on the ExecutorHolder executor
        // wherever it is placed, while observeOn moves isSamePlatform and the callbacks to the
        // main thread, where they touch the platform field and views; any error only restores the
        // button.
        btnConfirm.startLoading("登录中")
        // Reload the carrier data and check that it still matches the one shown
        disposables.add(
            Observable.just(0)
                .flatMap { requestPlatform() }
                .observeOn(AndroidSchedulers.mainThread())
                .map { isSamePlatform(it) }
                .subscribeOn(ExecutorHolder.getExecutor())
                .subscribe({ onVerifyResult(it) }, ::onLoginError)
        )
        // These events fire when the check starts, before its outcome is known.
        Monitor.logGroup36("clickOneClickLogin")
        Monitor.logGroup03("login_click", "一键登录页")
    }

    /**
     * If the shown mobile is A and the fetch returns B, this returns false and platform becomes
     * the fetched object; if both are A the old object is kept; a null platform matches only a
     * fetched null mobile.
     */
    private fun isSamePlatform(it: CarrierProtocol): Boolean {
        val same = it.mobile == platform?.mobile
        if (!same) {
            this.platform = it
        }
        return same
    }

    private fun requestPlatform(): ObservableSource<CarrierProtocol> {
        // Called inside flatMap, so the fetch starts only when the confirm chain is subscribed.
        return AccountServiceImpl.observePlatform()
    }

    private fun onLoginError(it: Throwable) {
        // The throwable is neither shown nor logged; the button just returns to its idle text.
        btnConfirm.stopLoading(getString(R.string.auth_login_by_operator))
    }

    private fun onVerifyResult(it: Boolean) {
        // True means the carrier is unchanged; the login outcome then arrives through profileSaved
        // into onLoginResult.
        if (it) {
            viewModel.loadProfile()
        } else {
            btnConfirm.stopLoading(getString(R.string.auth_login_by_operator))
            // Refreshing rebinds with the platform isSamePlatform already swapped in; the user
            // must tap confirm again to log in.
            val dialog = StandardDialog.Builder(requireContext())
                .setMessage("检测到运营商数据发生变化，请刷新页面")
                .setPositiveButton("刷新") { _, _ ->
                    bindPlatformInfo()
                }
                .create()
            CommonUtils.showDialogSafe(dialog)
        }
    }

    private fun onLoginResult(it: Result<Profile>?) {
        // A null result only restores the button, a value opens the handle_login_result page, and
        // anything else is handled as a failure.
        if (it == null) {
            btnConfirm.stopLoading(getString(R.string.auth_login_by_operator))
        } else if (it.hasValue()) {
            btnConfirm.stopLoading("登录成功")
            // The last login method is fixed at 7 here, while PlatformLoginListener passes the
            // scene type it receives.
            SpaceNavigatorProxy.openAuthPage(
                requireContext(),
                "handle_login_result",
                "一键登录页",
                "",
                isStartPage = true,
                lastLoginMethod = 7
            )
        } else {
            btnConfirm.stopLoading(getString(R.string.auth_login_by_operator))
            CommonUtils.showToast(context, "登录失败")
            Monitor.logGroup03("login_result", "失败", "一键登录失败", "一键登录")
            // After a failure the user is sent to SMS login; nothing opens when no delegate is
            // set.
            SpaceNavigatorProxy.delegate?.openGetSms(
                requireContext(), true, false, "一键登录页", "登录失败"
            )
        }
    }

    /**
     * Every result is passed on to the pending platform authorisation in SpanListenerHolder when
     * one is set.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The listener is cast to one fixed type, so any other type set in SpanListenerHolder
        // throws ClassCastException here.
        SpanListenerHolder.listener?.let {
            (it as g.a.g0.a.n.u.a.b).a(requestCode, resultCode, data)
        }
    }

    /**
     * Fills the phone and brand labels and rebuilds the clickable agreement hint from the current
     * platform; it is run on first bind and again from the refresh dialog.
     */
    private fun bindPlatformInfo() {
        tvPhone.text = platform?.mobile
        tvBrandName.text = platform?.brandName

        val context = requireContext()
        // Unlike the two lines above, which tolerate null, this throws when platform is null.
        val carrierPlatform = platform!!
        val carrierProtocolText = carrierPlatform.protocolText

        val authUserPolicyText = context.getString(R.string.auth_user_policy)
        val authPrivacyPolicyText = context.getString(R.string.auth_privacy_policy)

        // The format arguments are the carrier protocol, user policy and privacy policy texts, in
        // that order.
        val agreeHintText = context.getString(
            R.string.auth_admit_user_policy_operator,
            carrierProtocolText, authUserPolicyText, authPrivacyPolicyText
        )

        val color = context.resources.getColor(R.color.colorPrimary)
        // Each span covers its whole text, and only the carrier span is given the CarrierProtocol.
        val onCarrierSpannable = SpannableStringBuilder(carrierProtocolText).also {
            it.setSpan(LinkSpan(context, carrierPlatform, color), 0, carrierProtocolText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        val authUserPolicySpannable = SpannableStringBuilder(authUserPolicyText).also {
            it.setSpan(AgreementSpan(context, color), 0, authUserPolicyText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        val authPrivacyPolicySpannable = SpannableStringBuilder(authPrivacyPolicyText).also {
            it.setSpan(ServicePolicySpan(context, color), 0, authPrivacyPolicyText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        // All three indices come from the unmodified hint and stay valid after each replace
        // because every replacement has the same length as the text it replaces; each text must
        // occur in the hint, and indexOf takes its first occurrence.
        val indexOfAgr1 = agreeHintText.indexOf(authUserPolicyText)
        val indexOfAgr2 = agreeHintText.indexOf(authPrivacyPolicyText)
        val indexOfAgr3 = agreeHintText.indexOf(carrierProtocolText)
        val agreeHint = SpannableStringBuilder(agreeHintText)
            .replace(indexOfAgr3, indexOfAgr3 + carrierProtocolText.length, onCarrierSpannable)
            .replace(indexOfAgr1, indexOfAgr1 + authUserPolicyText.length, authUserPolicySpannable)
            .replace(indexOfAgr2, indexOfAgr2 + authPrivacyPolicyText.length, authPrivacyPolicySpannable)

        view?.findViewById<TextView>(R.id.tv_agree_hint)!!.text = agreeHint
        // LinkMovementMethod lets the click spans in the hint receive taps.
        view?.findViewById<TextView>(R.id.tv_agree_hint)!!.movementMethod =
            LinkMovementMethod.getInstance()
    }
}
