/*
 * Holds the text and drawable resource shown on one banner page.
 */
package app.share.space

data class BannerItem(val text: String, val drawableId: Int)
