/*
 * Names a fixed set of web page addresses as enum constants; url is a var, so a reassignment is
 * seen by every later reader of that constant.
 */
package app.home

enum class WebUrl constructor(var url: String) {
    /**
     * Only this entry has a %s slot, so it needs formatting with one value before use.
     */
    ABOUT_URL_TEMPLATE("https://web.gallery.example/about.html?v=%s"),
    URL_ACCOUNT_SETTING("https://web.gallery.example" + "/api/web/webviews/account"),
    CANCELLATION_POLICY_TEMPLATE("https://web.gallery.example/policies/cancel.html"),
    USER_POLICY_TEMPLATE("https://web.gallery.example/policies/privacy.html"),
    PRIVACY_POLICY_TEMPLATE("https://web.gallery.example/policies/secret_privacy.html"),
    BUSINESS_LICENSE_TEMPLATE("https://web.gallery.example/business-license.html"),
    THIRD_SDK_TEMPLATE("https://web.gallery.example/policies/sdk.html"),
    AUTHORITY_TEMPLATE("https://web.gallery.example/policies/authority.html"),
    REPLACE_MASTER_VERSION_UPDATE("https://mp.weixin.qq.com/s/zRZHAveWsNBjTDZHb8tnLA")
}
