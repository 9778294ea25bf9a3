package cn.lorriren.presentation.finalsetting

import com.google.gson.JsonObject

import o.y.z_2

import s.b.c0.t_2

/**
 * Immutable set of server-side settings in which no field is ever null, so callers need no null
 * checks. The secondary constructor reads each property from the snake_case key that matches its
 * name.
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
        z_2.a(jsonObject.a("backup_disable")?.a()),
        jsonObject.a("backup_toast_text")?.l() ?: "",
        jsonObject.a("notice_text")?.l() ?: "",
        jsonObject.a("notice_title")?.l() ?: "",

        jsonObject.a("offline_version_toast_text")?.l() ?: "",
        jsonObject.a("old_version_toast_text")?.l() ?: "",
        jsonObject.a("refund_alipay_success_text")?.l() ?: "",

        jsonObject.a("refund_enable_date_text")?.l() ?: "",
        jsonObject.a("refund_wechat_success_text")?.l() ?: "",
        z_2.a(jsonObject.a("shut_down_app")?.a()),
        jsonObject.a("shut_down_notify_text")?.l() ?: "",
        jsonObject.a("refund_rule")?.l() ?: "",
    )
}
