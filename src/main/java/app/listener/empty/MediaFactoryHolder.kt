package app.listener.empty

import api.client.RequestBuilder

import g.l.a.a.b3.s_2

object MediaFactoryHolder {

    /**
     * Headers are read once, on first use, and kept. Passport headers go in last, so they win on
     * duplicate keys.
     */
    val dataSourceFactory: s_2.b by lazy {
        val httpHeaders: Map<String, String> = RequestBuilder.getInstance().buildHeaders()
        val passportHeaders: Map<String, String> = RequestBuilder.getPassportHeaders()
        val map = mutableMapOf<String, String>()
        map.putAll(httpHeaders)
        map.putAll(passportHeaders)

        s_2.b().apply {
            b = RequestBuilder.getUserAgent()
            c = 8000
            d = 8000
            e = true
            a.a(map)
        }
    }

}
