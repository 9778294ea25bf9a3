package module.provider

/** How one post task stands after a change: its state, sub-state and the message for them (see [PostTask]). */
data class PostTaskEvent(val taskId: Long, val state: Int, val subState: Int, val message: String)
