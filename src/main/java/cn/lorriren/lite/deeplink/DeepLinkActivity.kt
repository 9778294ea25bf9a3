/*
 * Routes an incoming link intent for users whose mobile number is bound, and otherwise shows a
 * login toast. For bound users it opens the main tab if no MainActivity is alive and looks up a
 * handler in HandlerRegistry by the URI path. It then calls that handler with the decoded query
 * parameters. Push-related extras are read only for logging. onCreate calls finish() after both
 * the rejected and the handled case.
 */
package cn.lorriren.lite.deeplink

import android.content.Intent
import android.os.Bundle
import app.activity.ActivityRegistry
import app.space.di.ServiceLocator
import app.deeplink.HandlerRegistry
import app.bootstrap.InitScheduler
import app.space.ui2.SpaceNavigatorProxy
import app.util3.Logger2
import app.core.util.monitor.EventTags
import app.events.Monitor
import cn.lorriren.lite.MainActivity
import cn.lorriren.presentation.base.BaseActivity
import app.util2.CommonUtils
import java.net.URLDecoder

class DeepLinkActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        val accountService = ServiceLocator.get().authService
        // isListenerEnabled is set before super.onCreate, so it is already false while
        // BaseActivity's onCreate runs.
        if (accountService == null || !accountService.isMobileBound())
            isListenerEnabled = false
        super.onCreate(savedInstanceState)
        // The same check is repeated after the base setup; a missing auth service or an unbound
        // number ends the activity without reading the intent.
        if (accountService == null || !accountService.isMobileBound()) {
            CommonUtils.showToastMessage(this, "请先登录！")
            finish()
            return
        }
        handleIntent(intent)
        finish()
    }

    private fun handleIntent(intent: Intent?) {
        Logger2.debug("DeepLinkActivity", "handleIntent:$intent")
        intent ?: return
        val fromNotification = "type_push" == intent.extras?.getString("link_type")
        Logger2.debug("DeepLinkActivity", "fromNotification:$fromNotification")
        if (fromNotification) {
            // msg_id may arrive as a String or a Long; "42" gives 42, while "abc", any other type
            // or a missing extra give -1. The value is only logged.
            val msgId = intent.extras?.get("msg_id")?.let {
                if (it is String) {
                    it.toLongOrNull() ?: -1L
                } else {
                    it as? Long ?: -1L
                }
            } ?: -1L
            Logger2.debug("DeepLinkActivity", "msgId = $msgId")
        }
        val uri = intent.data
        Logger2.debug("DeepLinkActivity", "url = $uri")

        val trackPushType = intent.getIntExtra("push_type", 0)
        // Maps the push_type extra to a label used only in the log; the default 0 and any unlisted
        // value give "unknown".
        val senderName = when(trackPushType) {
            1 -> "xiaomi/mipush"
            6 -> "umeng"
            7 -> "huawei"
            8 -> "meizu"
            10 -> "oppo"
            5 -> "fcm"
            11 -> "vivo"
            14 -> "amazon"
            else -> "unknown"
        }

        Logger2.debug("DeepLinkActivity", "senderName = $senderName")
        Logger2.debug("DeepLinkActivity", "extra = " + intent.getStringExtra("push_extra"))

        Logger2.debug("DeepLinkActivity", "handleSchema, firstly launch Main")
        // The main tab is opened before any handler is looked up or invoked.
        if (!ActivityRegistry.hasActivityOf(MainActivity::class.java)) {
            SpaceNavigatorProxy.delegate?.openMainTab(this, 0, 0)
        }
        if (uri != null) {
            // waitFor("after_login") is called before the lookup, so routing continues only after
            // it returns.
            InitScheduler.waitFor("after_login")
            Logger2.debug("DeepLinkRouter", "route uri:$uri")
            val path = uri.path
            // The lookup is an exact match on the path; an unregistered path is only recorded
            // through Monitor, and the intent is otherwise dropped.
            val handler = HandlerRegistry.handlers[path]
            Logger2.debug("DeepLinkRouter", "path:$path, has handler:${handler != null}")
            Monitor.record(EventTags.DEEP_LINK, "handleSchema", false, handler != null, path)
            if (handler != null) {
                val params = LinkedHashMap<String, String>()
                val query = uri.query
                if (!query.isNullOrEmpty()) {
                    // Split the query string into decoded key/value pairs
                    for (pair in uri.query!!.split("&")) {
                        try {
                            // idx > 0 requires a non-empty key: "a=1" gives a → "1", "a=" and "a"
                            // give a → "", and "=x" keeps "=x" undecoded as the key. A repeated
                            // key keeps its later value. A bad percent escape throws, so only that
                            // pair is skipped.
                            val idx = pair.indexOf("=")
                            val key: String = if (idx > 0) URLDecoder.decode(pair.substring(0, idx), "UTF-8") else pair
                            val value = if (idx > 0 && pair.length > idx + 1) {
                                URLDecoder.decode(pair.substring(idx + 1), "UTF-8")
                            } else {
                                ""
                            }
                            params[key] = value
                        } catch (e: Throwable) {
                            Logger2.errorMsg("DeepLinkRouter", "splitQuery error:$e")
                        }
                    }
                }
                // The handler receives this activity, which onCreate finishes as soon as
                // handleIntent returns.
                handler.invoke(this, params)
                Logger2.debug("DeepLinkRouter", "handler.invoke with:$params")
            }
        }
        Logger2.debug("DeepLinkActivity", "handle schema.end")
    }
}
