package cn.lorriren.network.entity

/**
 * The body OpenApiService posts; no caller sets a field yet.
 */
class NApplyTokenForSpaceRequest
