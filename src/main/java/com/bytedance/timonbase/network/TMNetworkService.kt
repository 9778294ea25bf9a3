/*
 * Fetches settings for the current app from a remote config endpoint. The HTTP client and its
 * request service are built lazily on first use and then reused. fetchSettings builds query
 * parameters from TimonCenter and calls the service synchronously.
 */
package com.bytedance.timonbase.network

import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.QueryMap
import app.core.network.client.NetworkClientFactory
import app.core.timon.TimonCenter
import g.a.k0.config.GenericHolder
import g.a.k0.config.TimonSettings

object TMNetworkService {
    private val retrofit by lazy {
        NetworkClientFactory.create("https://config.example")
    }

    private val requestService by lazy {
        retrofit.create(RequestService::class.java)
    }

    fun fetchSettings(): GenericHolder<TimonSettings>? {
        val params = hashMapOf(
            "app_id" to TimonCenter.aid.toString(),
            "channel" to TimonCenter.channel,
            "client_version" to TimonCenter.appVersion.toString(),
            "platform" to "android"
        )
        // Device and user ids are added only when non-empty, so a blank id is left out rather than
        // sent as an empty value.
        TimonCenter.deviceIdProvider.invoke().let {
            if (it.isNotEmpty()) {
                params["did"] = it
            }
        }

        TimonCenter.userId.let {
            if (it.isNotEmpty()) {
                params["uid"] = it
            }
        }
        val call: Call<GenericHolder<TimonSettings>> = requestService.getSettings(params)
        // execute() blocks the calling thread until the response arrives, and the returned body
        // may be null.
        val execute = call.execute()
        return execute.body()
    }

    interface RequestService {
        @GET("/api/timon_config_proxy/config/get")
        fun getSettings(@QueryMap params: Map<String, String>): Call<GenericHolder<TimonSettings>>
    }
}
