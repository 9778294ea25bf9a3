package app.space.ui

/**
 * A post being published, as its row shows it: the text, the state (0 and 1 posting, 3 failed)
 * and the error to show in place of the default one.
 */
data class PublishStatusPayload(val text: String, val status: Int, val errorMessage: String?)
