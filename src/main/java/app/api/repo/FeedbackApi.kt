package app.api.repo

import app.network.api.OpenApiService

/** The API client that the feedback calls are built on. */
class FeedbackApi {
    val client: OpenApiService = OpenApiService.getInstanceDefault()
}
