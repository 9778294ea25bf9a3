package s.b.model

/** The user's feedback conversation, and whether it holds a reply the user has not read. */
class FeedbackList(val values: List<Feedback>, val hasNewMessage: Boolean)
