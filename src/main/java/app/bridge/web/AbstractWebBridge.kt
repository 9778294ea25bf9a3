/*
 * Receives JSON bridge messages from a WebView page, finds the named method and runs it after
 * permission checks. invoke parses the message with the subclass's parseCall. It then looks the
 * method up in the global MethodRegistry, in each module's registry, and finally by reflection.
 * The container bridge's checkers decide access, and MethodInvoker runs the method. Every reply
 * goes through one callback that formats it with buildResponse and evaluates it as JavaScript on
 * the main thread. The lateinit fields must be set before invoke is used.
 */
package app.bridge.web

import android.os.Handler
import android.os.Looper
import android.util.Log
import android.webkit.WebView
import app.bridge.BDXBridge
import app.bridge.core.BridgeCallback
import app.bridge.core.FunctionRunnable
import app.bridge.core.MethodInvoker
import app.bridge.core.MethodRegistry
import app.bridge.core.ReflectiveModule
import app.bridge.core.ThreadUtils
import app.bridge.core.BridgeMethod
import org.json.JSONObject
import java.util.concurrent.Callable
import java.util.concurrent.FutureTask
import java.util.concurrent.TimeUnit

abstract class AbstractWebBridge {
    val namespace: String = ""

    val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Used only for the empty-message error; it must be initialised before invoke.
     */
    lateinit var bridgeHandler: JsonResultBuilder

    /**
     * Supplies modules, permission checkers and the result builder used by invoke.
     */
    lateinit var bdxBridge: WebContainerBridge

    abstract fun bindWebView(view: WebView)

    lateinit var webView: WebView

    abstract fun parseCall(msg: String): WebBridgeCall

    abstract fun buildResponse(call: WebBridgeCall, data: JSONObject): String

    fun getWebViewUrl(): String? {
        // Reads the URL on the main looper and waits up to one second; a timeout or any other
        // failure returns null.
        val task = FutureTask(Callable { webView.url })
        mainHandler.post(task)
        return try {
            task.get(1, TimeUnit.SECONDS)
        } catch (e: Throwable) {
            BDXBridge.log("get webview url timeout")
            null
        }
    }

    fun invoke(msg: String?) {
        // A null message is parsed as "{}", but the check below tests the raw message, so null,
        // empty and "{}" all get the error with code 0.
        val safeMsg = msg ?: "{}"
        val bridgeCall = parseCall(safeMsg)
        val callback = object : BridgeCallback<JSONObject>(bridgeCall) {
            // WebView must be used on the main thread, so the reply is posted there; let {} drops
            // the post result so that respond returns Unit.
            override fun respond(data: JSONObject) = mainHandler.post(EvaluateJsTask(this@AbstractWebBridge, buildResponse(bridgeCall, data), null)).let {}
        }

        val rawMsg = msg
        if (rawMsg.isNullOrEmpty() || rawMsg == "{}") {
            return callback.respond(bridgeHandler.buildError(0, "invoke msg is empty") as JSONObject)
        }

        val methodName = bridgeCall.methodName
        var method: BridgeMethod? = MethodRegistry.getMethod(methodName)
        if (method == null) {
            // look the method up in each module, loading it by reflection if needed
            for (module in bdxBridge.modules) {
                method = module.registry.getMethod(methodName)
                if (method == null) {
                    val reflectiveModule = module as ReflectiveModule
                    method = try {
                        val methodClass = reflectiveModule.findMethodClass(methodName)
                        if (methodClass != null) {
                            // Calls the class's static no-argument create method; any failure in
                            // finding or calling it is logged and treated as not found.
                            val createMethod = methodClass.getDeclaredMethod("create")
                            createMethod.isAccessible = true
                            createMethod.invoke(null) as BridgeMethod?
                        } else {
                            null
                        }
                    } catch (e: Throwable) {
                        Log.e("XBridge3MethodFinder", "### Load method by reflect failed, method name: $methodName")
                        null
                    }
                    if (method != null) {
                        // Registering globally lets later calls with this name succeed at the
                        // first lookup.
                        MethodRegistry.registerMethod(method)
                    }
                }
                if (method != null) break
            }
            if (method == null) {
                BDXBridge.log("method $methodName not found")
            }
        }
        val params = bridgeCall.params
        if (method == null) {
            // Error codes used here are -2 for an unknown method, -1 for a denied one and 0 for an
            // empty message.
            return callback.respond(bdxBridge.resultBuilder.buildError(-2, "The JSBridge method is not found, please register") as JSONObject)
        }

        // check permission

        var allowed = true
        // When checks are disabled in the config, every method that is found is allowed.
        if (BDXBridge.config.enabled) {
            // Checkers run in order: a decided result ends the loop with its own verdict, an
            // undecided denial ends it denied, and an empty list leaves the call allowed.
            for (checker in bdxBridge.permissionManager.checkers) {
                val result = checker.check(bridgeCall, method)
                if (result.decided) {
                    allowed = result.allowed
                    break
                }
                if (!result.allowed) {
                    allowed = false
                    break
                }
            }
        }

        if (!allowed) {
            return callback.respond(bdxBridge.resultBuilder.buildError(-1, "The URL is not authorized to call this JSBridge method") as JSONObject)
        }

        val run = MethodInvoker(bdxBridge, bridgeCall, params, method, callback)
        // Asynchronous methods are posted to the main handler; synchronous ones run at once on the
        // calling thread.
        if (!method.isSyncCall) {
            ThreadUtils.MAIN_HANDLER.post(
                    FunctionRunnable(run)
            )
        } else {
            run()
        }
    }
}
