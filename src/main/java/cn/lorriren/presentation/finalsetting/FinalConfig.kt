/*
 * Holds twelve read-only settings, two Boolean switches and ten texts, passed in directly or read
 * from a Gson JsonObject by the secondary constructor; the class implements t_2.
 */
package cn.lorriren.presentation.finalsetting

import com.google.gson.JsonObject

import s.b.c0.t_2

/**
 * The JsonObject constructor reads one snake_case key per parameter, in order, and treats JSON
 * null like a missing key, so {"shut_down_app": null} gives shutDownApp = false and a null
 * notice_text gives "", while a present value of another kind is left to Gson's asBoolean or
 * asString.
 */
class FinalConfig(
    val backupDisable: Boolean,
    val backupToastText: String,
    val noticeText: String,
    val noticeTitle: String,
    val offlineVersionToastText: String,
    val oldVersionToastText: String,
    val refundAlipaySuccessText: String,
    val refundEnableDateText: String,
    val refundWechatSuccessText: String,
    val shutDownApp: Boolean,
    val shutDownNotifyText: String,
    val refundRule: String
) : t_2 {
    // Missing keys fall back to false / empty text
    constructor(jsonObject: JsonObject) : this(
        jsonObject.get("backup_disable")?.takeUnless { it.isJsonNull }?.asBoolean == true,
        jsonObject.get("backup_toast_text")?.takeUnless { it.isJsonNull }?.asString ?: "",
        jsonObject.get("notice_text")?.takeUnless { it.isJsonNull }?.asString ?: "",
        jsonObject.get("notice_title")?.takeUnless { it.isJsonNull }?.asString ?: "",

        jsonObject.get("offline_version_toast_text")?.takeUnless { it.isJsonNull }?.asString ?: "",
        jsonObject.get("old_version_toast_text")?.takeUnless { it.isJsonNull }?.asString ?: "",
        jsonObject.get("refund_alipay_success_text")?.takeUnless { it.isJsonNull }?.asString ?: "",

        jsonObject.get("refund_enable_date_text")?.takeUnless { it.isJsonNull }?.asString ?: "",
        jsonObject.get("refund_wechat_success_text")?.takeUnless { it.isJsonNull }?.asString ?: "",
        jsonObject.get("shut_down_app")?.takeUnless { it.isJsonNull }?.asBoolean == true,
        jsonObject.get("shut_down_notify_text")?.takeUnless { it.isJsonNull }?.asString ?: "",
        jsonObject.get("refund_rule")?.takeUnless { it.isJsonNull }?.asString ?: "",
    )
}
