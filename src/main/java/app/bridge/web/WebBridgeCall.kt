/*
 * A call from a web page carrying JSON parameters and the page URL; its fixed WEB type makes
 * WebPermissionChecker apply URL rules.
 */
package app.bridge.web

import app.bridge.BridgeType
import app.bridge.core.BridgeCall
import org.json.JSONObject

class WebBridgeCall(methodName: String, val params: JSONObject, val url: String): BridgeCall<JSONObject>(methodName) {
    override val type: BridgeType = BridgeType.WEB
    var pageTitle: String = ""
    var referer: String = ""
}
