package app.pelnelia

/** A failure of the vision work, with its error code. */
class CvError(val code: Int, message: String) : RuntimeException(message)
