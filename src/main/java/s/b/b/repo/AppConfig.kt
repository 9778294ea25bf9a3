/*
 * Bundles a fixed app id, source and version with the default client.
 */
package s.b.b.repo

import app.network.api.OpenApiService

class AppConfig {
    val appId: Long = 33
    val source = "lorriren"
    val version: Long = 1
    val client = OpenApiService.getInstanceDefault()
}
