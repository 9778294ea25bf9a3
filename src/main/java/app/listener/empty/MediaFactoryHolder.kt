/*
 * Builds one shared ExoPlayer HTTP data source factory on first access and reuses it afterwards.
 * It carries the request headers, the passport headers, the user agent, 8-second connect and read
 * timeouts, and it follows cross-protocol redirects.
 */
package app.listener.empty

import api.client.RequestBuilder

import com.google.android.exoplayer2.upstream.DefaultHttpDataSource

object MediaFactoryHolder {

    val dataSourceFactory: DefaultHttpDataSource.Factory by lazy {
        // Headers are read only once, when the lazy value is first used. Passport headers are
        // added second, so they replace request headers that use the same key.
        val httpHeaders: Map<String, String> = RequestBuilder.getInstance().buildHeaders()
        val passportHeaders: Map<String, String> = RequestBuilder.getPassportHeaders()
        val map = mutableMapOf<String, String>()
        map.putAll(httpHeaders)
        map.putAll(passportHeaders)

        DefaultHttpDataSource.Factory().apply {
            setUserAgent(RequestBuilder.getUserAgent())
            setConnectTimeoutMs(8000)
            setReadTimeoutMs(8000)
            setAllowCrossProtocolRedirects(true)
            setDefaultRequestProperties(map)
        }
    }

}
