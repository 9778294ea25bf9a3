/*
 * Declares one top-level string constant, the key for an asset page token.
 */
package cn.lorriren.repository

const val ASSET_PAGE_TOKEN = "assetPageToken"
