package s.b.model

/** One message of the user's feedback conversation: senderType 0 is the user's own, others are replies. */
class Feedback(
    val appKey: String,
    val content: String,
    val id: Int,
    val imageHeight: Int,
    val imageUrl: String,
    val imageWidth: Int,
    val time: String,
    val senderType: Int,
    val extra: String?
)
