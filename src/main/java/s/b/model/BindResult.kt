package s.b.model

/** Whether a real-name check passed, and the code the server gives for it. */
data class BindResult(val success: Boolean, val authCode: String?)
