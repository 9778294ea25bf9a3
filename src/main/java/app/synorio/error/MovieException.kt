package app.synorio.error

/**
 * Exception built from an error code and a descriptive message string.
 */
class MovieException(code: Int, msg: String) : Exception(msg)
