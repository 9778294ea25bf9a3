package s.b.b.repo

import app.network.api.OpenApiService

class AppConfig {
    private val appId: Long = 33
    private val source = "lorriren"
    private val version: Long = 1
    /**
     * The client is fetched once per AppConfig instance, at construction.
     */
    val client = OpenApiService.getInstanceDefault()
}
