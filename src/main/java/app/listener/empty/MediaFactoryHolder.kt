package app.listener.empty

import api.client.RequestBuilder

import com.google.android.exoplayer2.upstream.DefaultHttpDataSource

object MediaFactoryHolder {

    /**
     * Headers are read once, on first use, and kept. Passport headers go in last, so they win on
     * duplicate keys.
     */
    val dataSourceFactory: DefaultHttpDataSource.b by lazy {
        val httpHeaders: Map<String, String> = RequestBuilder.getInstance().buildHeaders()
        val passportHeaders: Map<String, String> = RequestBuilder.getPassportHeaders()
        val map = mutableMapOf<String, String>()
        map.putAll(httpHeaders)
        map.putAll(passportHeaders)

        DefaultHttpDataSource.b().apply {
            b = RequestBuilder.getUserAgent()
            c = 8000
            d = 8000
            e = true
            a.a(map)
        }
    }

}
