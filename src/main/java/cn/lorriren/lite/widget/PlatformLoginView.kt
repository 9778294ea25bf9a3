/*
 * Shows three sign-in buttons and drives the WeChat and QQ sign-in flows, while the phone button
 * only opens an auth page. Each click goes to a companion function that logs the click, checks the
 * app is installed and hands off to the optional LoginPresenter. The presenter checks the
 * agreement box, calls onStart and starts the platform login through AccountServiceImpl. On
 * platform success it loads the profile on a background executor and pushes the platform code with
 * the profile into loginSubject, which the bindResults subscription delivers on the main thread as
 * onLoginSuccess. Attaching the view binds that subscription, detaching clears every tracked
 * subscription, and failures bypass the subject to reach onLoginFailed.
 */
package cn.lorriren.lite.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import account.passport.impl.AccountServiceImpl
import app.base.account.platform.LoginListener
import app.base.account.platform.LoginRequest
import app.base.account.platform.LoginType
import app.base.account.platform.QqLoginRequest
import app.auth.ui.SpanListenerHolder
import app.space.SpaceContext
import app.space.di.ServiceLocator
import app.space.ui2.SpaceNavigatorProxy
import app.account.usecase.LoginUseCase
import app.util3.AppUtils
import app.util3.Logger2
import app.util.executor.ExecutorHolder
import app.events.Monitor

import cn.lorriren.standard.ui.widget.HumanNotifyer
import cn.lorriren.user.domain.entity.Profile

import g.a.g0.a.n.r.e

import app.util2.CommonUtils

import tc.lorriren.R

import io.reactivex.Observable

class PlatformLoginView(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    /**
     * When null, WeChat and QQ clicks still log and check installation but start no login, and
     * attach and detach do nothing with it.
     */
    var presenter: LoginPresenter? = null

    /**
     * Passed unchanged as the third argument of SpaceNavigatorProxy.openAuthPage when the phone
     * button is clicked.
     */
    var currentPage = ""

    val mobileLoginButton: View
    private val weixinLoginButton: View
    private val qqLoginButton: View

    init {
        // attachToRoot is true, so the layout's views become children of this view and the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.view_other_login, this, true)
        // Each listener passes this view to a companion function, which reads presenter and
        // currentPage at click time, so both may be set after construction.
        mobileLoginButton = findViewById<View>(R.id.btn_mobile_login).apply {
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    onMobileLoginClick(context, this@PlatformLoginView, v)
                }
            })
        }
        weixinLoginButton = findViewById<View>(R.id.btn_weixin_login).also { btn ->
            btn.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    onWeixinLoginClick(context, this@PlatformLoginView, v)
                }
            })
        }
        qqLoginButton = findViewById<View>(R.id.btn_qq_login).also { btn ->
            btn.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    onQqLoginClick(context, this@PlatformLoginView, v)
                }
            })
        }
    }

    /**
     * Successful results reach the callback only through the subscription made in bindResults, so a presenter
     * must be set before the view is attached.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        Logger2.debug("PlatformLoginView", "onAttachedToWindow")
        presenter?.bindResults()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        Logger2.debug("PlatformLoginView", "onDetachedFromWindow")
        // clear() disposes the result subscription and any profile load still in flight but leaves
        // the CompositeDisposable usable, so a later attach can bind again.
        presenter?.disposables?.clear()
    }

    interface LoginCallback {
        fun onStart()
        fun isAgreementChecked(): Boolean
        fun onLoginSuccess(loginPlatform: Int)
        fun onLoginFailed()
    }

    class LoginPresenter(
        val spaceContext: SpaceContext,
        val context: Context,
        val callback: LoginCallback,
    ) {
        val disposables = io.reactivex.disposables.CompositeDisposable()
        /**
         * A PublishSubject does not replay, so a profile emitted while nothing is subscribed, for
         * example after detach, never reaches the callback. The Int is the platform code: 1 for
         * WeChat, 3 for QQ.
         */
        val loginSubject = io.reactivex.subjects.PublishSubject.create<Pair<Int, Profile>>()

        /**
         * Success from loadProfile travels through loginSubject. It reaches
         * LoginCallback only via this subscription.
         */
        fun bindResults() {
            disposables.add(
                loginSubject.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(
                    { value: Pair<Int, Profile> ->
                        dispatchResult(this@LoginPresenter, value)
                    },
                    { value: Throwable ->
                        dispatchLoginFailure(this@LoginPresenter, value)
                    },
                ),
            )
        }

        fun loginWithWeixin() {
            // The agreement check comes before onStart, so an unchecked box only shows a toast and
            // the callback sees neither a start nor a failure.
            if (!callback.isAgreementChecked()) {
                CommonUtils.showToast(context, "请先勾选阅读并同意相关协议")
                return
            }
            callback.onStart()
            AccountServiceImpl.login(
                context,
                LoginRequest(
                    LoginType.LOGIN,
                    object : LoginListener {
                        override fun onSuccess() {
                            Logger2.debug("PlatformLoginView", "weixin loginSuccess")
                            // Platform login alone is not reported as success; the callback hears
                            // success only after the profile load finishes.
                            loadProfile(this@LoginPresenter, 1)
                        }

                        // A platform failure is reported to the callback directly, not through
                        // loginSubject, so it arrives even when bindResults has not run.
                        override fun onFailure(t: Throwable) {
                            HumanNotifyer.notifyError(context, t)
                            Monitor.logGroup03("login_result", "失败", HumanNotifyer.mapToReason(t), "微信登录")
                            callback.onLoginFailed()
                        }
                    },
                ),
            )
        }

        /**
         * Unlike the WeChat flow this needs an Activity and returns what AccountServiceImpl.login
         * gives back, which onQqLoginClick stores in SpanListenerHolder.listener; it returns null
         * when the agreement box is unchecked.
         */
        fun loginWithQq(activity: Activity): e.a? {
            if (!callback.isAgreementChecked()) {
                CommonUtils.showToast(context, "请先勾选阅读并同意相关协议")
                return null
            }
            callback.onStart()
            return AccountServiceImpl.login(
                activity,
                QqLoginRequest(
                    LoginType.LOGIN,
                    object : LoginListener {
                        override fun onSuccess() {
                            Logger2.debug("PlatformLoginView", "qq loginSuccess")
                            loadProfile(this@LoginPresenter, 3)
                        }

                        override fun onFailure(t: Throwable) {
                            HumanNotifyer.notifyError(context, t)
                            Monitor.logGroup03("login_result", "失败", HumanNotifyer.mapToReason(t), "QQ登录")
                            callback.onLoginFailed()
                        }
                    },
                ),
            )
        }

        private fun dispatchResult(presenter: LoginPresenter, result: Pair<Int, Profile>) {
            presenter.callback.onLoginSuccess(result.first)
        }

        private fun dispatchLoginFailure(presenter: LoginPresenter, t: Throwable) {
            presenter.callback.onLoginFailed()
        }

        /**
         * The profile is not passed to the callback here. It is pushed into loginSubject, so a
         * success arrives through bindResults.
         */
        private fun loadProfile(presenter: LoginPresenter, platform: Int) {
            // The use case is looked up from spaceContext on each call rather than held by the
            // presenter.
            val useCase = ServiceLocator.get(presenter.spaceContext).loginUseCase()
            // The constant true goes first to notifyAuthUnbind as a side step and then to
            // loadProfileOnUnbind, whose Observable supplies the Profile; both steps run on the
            // ExecutorHolder executor, and the subscription is tracked so detaching cancels it.
            presenter.disposables.add(
                Observable.just(true).observeOn(ExecutorHolder.getExecutor())
                    .doOnNext { value -> useCase.notifyAuthUnbind(value) }
                    .flatMap { value -> useCase.loadProfileOnUnbind(value) }
                    .subscribeOn(ExecutorHolder.getExecutor()).subscribe(
                        { value: Profile ->
                            emitProfile(presenter, platform, value)
                        },
                        { value: Throwable ->
                            emitError(presenter, value)
                        },
                    ),
            )
        }

        private fun emitProfile(presenter: LoginPresenter, platform: Int, profile: Profile) {
            // Runs on the executor thread; the observeOn in bindResults moves delivery to the main
            // thread.
            presenter.loginSubject.onNext(Pair(platform, profile))
        }

        private fun emitError(presenter: LoginPresenter, t: Throwable) {
            // Errors skip loginSubject and are posted straight to the main thread; this post is
            // not held in disposables, so it runs even if the view has detached.
            io.reactivex.android.schedulers.AndroidSchedulers.mainThread().scheduleDirect {
                dispatchLoginFailure(presenter, t)
            }
        }
    }

    companion object {
        /**
         * Needs no presenter: it only opens the auth page with the "get_sms" key, currentPage and
         * a fixed label.
         */
        fun onMobileLoginClick(context: Context, loginView: PlatformLoginView, view: View) {
            SpaceNavigatorProxy.openAuthPage(
                context,
                "get_sms",
                loginView.currentPage,
                "切换登录",
            )
        }

        fun onWeixinLoginClick(context: Context, loginView: PlatformLoginView, view: View) {
            // WeChat
            Monitor.logGroup36("clickWXLogin")
            // clickWXLogin is logged for every click, but login_click only once WeChat is found
            // installed.
            if (!AppUtils.isWeChatInstalled(context)) {
                CommonUtils.showToast(context, "请先安装微信")
                return
            }
            Monitor.logGroup03("login_click", "微信登录")
            loginView.presenter?.loginWithWeixin()
        }

        fun onQqLoginClick(context: Context, loginView: PlatformLoginView, view: View) {
            // QQ
            Monitor.logGroup36("clickQQLogin")
            if (!AppUtils.isQqInstalled(context)) {
                CommonUtils.showToast(context, "请先安装QQ")
                return
            }
            // The stored listener is null when there is no presenter or the agreement box is
            // unchecked, and otherwise is the login call's return value; each click past the
            // install check replaces the earlier value. The context must resolve to an Activity
            // here.
            val presenter = loginView.presenter
            val qqListener = if (presenter == null) {
                null
            } else {
                val activity = CommonUtils.getActivityFromContext(context)
                presenter.loginWithQq(activity!!)
            }
            SpanListenerHolder.listener = qqListener
            Monitor.logGroup03("login_click", "QQ登录")
        }
    }
}
