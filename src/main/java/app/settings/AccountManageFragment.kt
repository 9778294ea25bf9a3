/*
 * Account management screen that wires each settings row to a navigation or bind action and keeps
 * the QQ, WeChat, mobile and real-name labels in step with the view model's live status strings.
 * The view model is fetched in onCreate. onActivityCreated attaches click listeners and observers,
 * onResume refreshes verification status, and onActivityResult reloads bind status for request
 * 1008. Row handlers live in the companion object and take the fragment explicitly. The WeChat and
 * QQ rows choose between binding and unbinding by reading the nickname label their observer last
 * wrote.
 */
package app.settings

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import account.passport.impl.AccountServiceImpl
import app.base.account.platform.LoginRequest
import app.base.account.platform.LoginType
import app.base.account.platform.QqLoginRequest
import app.coroutine.CoroutineHelper
import app.home.ResourceIds
import app.space.ui2.AbsFragment
import app.space.ui2.SpaceNavigatorProxy
import app.util2.CommonUtils
import app.util3.AppUtils
import cn.lorriren.lite.App
import g.a.g0.a.n.r.e
import g.a.g0.a.n.u.a
import tc.lorriren.R

class AccountManageFragment : AbsFragment() {

    /**
     * Set in onCreate and read by onResume and onActivityResult.
     */
    private lateinit var viewModel : AccountBindViewModel

    /** The view model, as the bind callbacks read it. */
    val vm: AccountBindViewModel get() = viewModel

    /**
     * Holds the object returned by the QQ bind login. It stays null until a QQ bind starts and is
     * kept so later activity results can be passed back to it.
     */
    private var authCallback : e.a? = null

    override fun getContentLayoutId(): Int {
        return R.layout.account_manage_fragment
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // This local shadows the property, but ViewModelProvider returns the instance already
        // cached for this fragment by onCreate, so both names refer to one object.
        val viewModel = ViewModelProvider(this, spaceStore)[
            AccountBindViewModel::class.java
        ]
        requireView().findViewById<RelativeLayout>(ResourceIds.btn_certification)
            .setOnClickListener {
                openSettings(this, it)
            }
        requireView().findViewById<RelativeLayout>(ResourceIds.btn_reset_psw).setOnClickListener {
            openResetPassword(viewModel, this, it)
        }
        requireView().findViewById<RelativeLayout>(ResourceIds.btn_change_mobile)
            .setOnClickListener {
                handleMobileClick(viewModel, this, it)
            }
        requireView().findViewById<RelativeLayout>(ResourceIds.btn_login_devices_manage)
            .setOnClickListener {
                openDeviceManagement(this, it)
            }
        requireView().findViewById<RelativeLayout>(ResourceIds.btn_bind_weixin).setOnClickListener {
            onWeixinBindClick(this, it)
        }
        requireView().findViewById<RelativeLayout>(ResourceIds.btn_delete_account)
            .setOnClickListener {
                openDeleteAccount(this, it)
            }

        requireView().findViewById<RelativeLayout>(ResourceIds.btn_bind_qq).setOnClickListener {
            onQqBindClick(this, it)
        }

        // Each observer is tied to viewLifecycleOwner, so updates stop when the view is destroyed
        // and start again with a new view. Each status arrives as a string that is written into a
        // label.
        viewModel.qzoneStatus.observe(viewLifecycleOwner, { status ->
            updateQqBindState(this, status)
        })

        viewModel.weixinStatus.observe(viewLifecycleOwner, { status ->
            updateWeixinBindState(this, status)
        })

        viewModel.mobileStatus.observe(viewLifecycleOwner, { status ->
            updateMobileBindState(this, status)
        })

        viewModel.accountStatus.observe(viewLifecycleOwner, { status ->
            showRealNameState(this, status)
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        (authCallback as a.b?)?.a(requestCode, resultCode, data)
        // Results are first passed to any stored QQ bind callback. Then only request code 1008
        // reloads bind status, which the observers turn into new label text.
        if (requestCode == 1008) {
            // Fetches the view model if the lateinit property is still unset, since reading it
            // before assignment would throw.
            if (!::viewModel.isInitialized)
                viewModel = ViewModelProvider(this, spaceStore)[
                    AccountBindViewModel::class.java
                ]
            viewModel.loadBindStatus()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this, spaceStore)[
            AccountBindViewModel::class.java
        ]
    }

    override fun onResume() {
        super.onResume()
        // Copies the property into a local so the launched coroutine holds this instance.
        // Verification status is refreshed on every resume.
        val viewModel = viewModel
        CoroutineHelper.launch { viewModel.updateVerifyStatus() }
    }

    private fun showRealNameState(
        manageFragment: AccountManageFragment,
        ret: String
    ) {
        // requireView throws without a view, but the caller is an observer bound to the view
        // lifecycle.
        manageFragment.requireView().run {
            findViewById<TextView>(ResourceIds.tv_real_name_state).text = ret
        }
    }

    companion object {

        private fun openResetPassword(
            viewModel: AccountBindViewModel,
            manageFragment: AccountManageFragment,
            it: View?
        ) {
            // An empty account id stops the reset with a toast asking the user to bind a phone
            // first, before any event is logged.
            if (viewModel.getAccountId().isEmpty()) {
                CommonUtils.showToastMessage(manageFragment.context, "请先绑定手机号")
                return
            }
            app.events.Monitor.logCustom("changePassword")
            // When no delegate is set nothing opens, though the event above has already been
            // logged.
            SpaceNavigatorProxy.delegate?.openResetPassword(
                manageFragment,
                "sms_auth_reset_psw",
                viewModel.getSpaceTitle(),
                viewModel.getAccountId(),
                null,
                null
            )
        }

        private fun openDeviceManagement(
            manageFragment: AccountManageFragment,
            it: View
        ) {
            app.events.Monitor.logCustom("deviceManagement")

            SpaceNavigatorProxy.delegate?.openLoginDevices(manageFragment)
        }

        private fun updateQqBindState(
            manageFragment: AccountManageFragment,
            state: String?
        ) {
            // A null state throws at state!! once the bind label is found. "未绑定" sets the button
            // to "立即绑定" and any other value sets "解除绑定". The nickname shows the state in
            // parentheses, e.g. "(未绑定)", which onQqBindClick later reads.
            manageFragment.view?.run {
                findViewById<TextView>(ResourceIds.tv_bind_qq)?.run {
                    if ("未绑定" == state!!) {
                        text = "立即绑定"
                    } else {
                        text = "解除绑定"
                    }
                }
                findViewById<TextView>(ResourceIds.tv_qq_nickname)?.run {
                    text = "($state)"
                }
            }
        }

        private fun updateWeixinBindState(
            manageFragment: AccountManageFragment,
            state: String?
        ) {
            // Text changes only when both the bind and nickname labels exist. It uses the same
            // label rules as the QQ row, written through requireView lookups.
            manageFragment.view?.run {
                findViewById<TextView>(ResourceIds.tv_bind_weixin)?.let {
                    findViewById<TextView>(ResourceIds.tv_weixin_nickname)?.run {
                        if ("未绑定" == state!!) {
                            manageFragment.requireView().findViewById<TextView>(
                                ResourceIds.tv_bind_weixin
                            ).text = "立即绑定"
                        } else {
                            manageFragment.requireView().findViewById<TextView>(
                                ResourceIds.tv_bind_weixin
                            ).text = "解除绑定"
                        }
                        manageFragment.requireView().findViewById<TextView>(
                            ResourceIds.tv_weixin_nickname
                        ).text = "($state)"
                    }
                }
            }

        }


        private fun updateMobileBindState(
            manageFragment: AccountManageFragment,
            state: String?
        ) {
            // "未绑定" gives "绑定手机号" and any other value gives "更换手机号". tv_mobile is filled even when
            // the bind label is missing.
            manageFragment.view?.run {
                findViewById<TextView>(ResourceIds.tv_bind_mobile)?.let {
                    if ("未绑定" == state!!) {
                        findViewById<TextView>(
                            ResourceIds.tv_bind_mobile
                        ).text =
                            "绑定手机号"
                    } else {
                        findViewById<TextView>(
                            ResourceIds.tv_bind_mobile
                        ).text =
                            "更换手机号"
                    }

                }
                findViewById<TextView>(ResourceIds.tv_mobile)?.run {
                    text = "($state)"
                }
            }
        }

        private fun handleMobileClick(
            viewModel: AccountBindViewModel,
            manageFragment: AccountManageFragment,
            it: View
        ) {
            // An empty account id opens the bind flow ("bind_mobile"). Otherwise the change flow
            // starts at "input_old_mobile". Each branch logs its own event.
            if (viewModel.getAccountId().isEmpty()) {
                app.events.Monitor.logCustom("bindPhone")
                SpaceNavigatorProxy.delegate?.openBindMobilePage(
                    manageFragment,
                    "bind_mobile",
                    false,
                    null,
                    null,
                    null
                )
            } else {
                app.events.Monitor.logCustom("changePhone")
                SpaceNavigatorProxy.delegate?.openBindMobilePage(
                    manageFragment,
                    "input_old_mobile",
                    false,
                    null,
                    null,
                    null
                )
            }
        }

        private fun openSettings(
            manageFragment: AccountManageFragment,
            it: View
        ) {
            // Passes a Context rather than the fragment, with "setting" as the source argument.
            SpaceNavigatorProxy.delegate?.openRealNameVerify(manageFragment.requireContext(), "setting")
        }

        private fun onWeixinBindClick(
            manageFragment: AccountManageFragment,
            it: View
        ) {
            manageFragment.view?.run {
                findViewById<TextView>(ResourceIds.tv_weixin_nickname)?.let {
                    it.run {
                        // After updateWeixinBindState writes "(未绑定)", contains matches and the
                        // bind path runs. The return inside the inline let and run leaves
                        // onWeixinBindClick itself when WeChat is not installed.
                        if (text.contains("未绑定")) {
                            if (!AppUtils.isWeChatInstalled(manageFragment.context)) {
                                CommonUtils.showToastMessage(manageFragment.context, "请先安装微信")
                                return
                            }
                            app.events.Monitor.logCustom("bindWX", "bind")
                            // Unlike the QQ flow, the login result is not stored, so
                            // onActivityResult forwards nothing for WeChat.
                            AccountServiceImpl.login(
                                manageFragment.requireContext(),
                                LoginRequest(
                                    type = LoginType.BIND,
                                    listener = UnbindAccountCallback(
                                        manageFragment,
                                        message = "绑定成功！"
                                    )
                                )
                            )
                        } else {
                            app.events.Monitor.logCustom("bindWX", "untie")
                            // Unbinding passes the "weixin" key and a callback holding the
                            // fragment, then calls b() on the result.
                            g.a.g0.a.p.e.a(App.instance, "weixin", BindAccountErrorCallback(
                                manageFragment
                            )
                            ).b()
                        }
                    }
                }
            }
        }

        private fun openDeleteAccount(
            manageFragment: AccountManageFragment,
            it: View
        ) {
            SpaceNavigatorProxy.delegate?.openCancellationAccount(manageFragment)
        }

        private fun onQqBindClick(
            manageFragment: AccountManageFragment,
            it: View
        ) {
            manageFragment.view?.run {
                findViewById<TextView>(ResourceIds.tv_qq_nickname)?.run {
                    // Uses the same nickname text test as the WeChat row. The bind path needs the
                    // hosting activity and keeps the returned object in authCallback for
                    // onActivityResult.
                    if (text.contains("未绑定")) {
                        if (!AppUtils.isQqInstalled(manageFragment.context)) {
                            CommonUtils.showToastMessage(manageFragment.context, "请先安装QQ")
                            return
                        }
                        app.events.Monitor.logCustom("bindQQ", "bind")
                        manageFragment.authCallback = AccountServiceImpl.login(
                            manageFragment.requireActivity(),
                            QqLoginRequest(
                                type = LoginType.BIND,
                                listener = SpaceActionCallback(
                                    manageFragment,
                                    message = "绑定成功！"
                                )
                            )
                        )
                    } else {
                        app.events.Monitor.logCustom("bindQQ", "untie")
                        // Uses the "qzone_sns" key where the WeChat row passes "weixin".
                        g.a.g0.a.p.e.a(App.instance, "qzone_sns", BindAccountCallback(
                            manageFragment
                        )
                        ).b()
                    }
                }
            }
        }
    }

}
