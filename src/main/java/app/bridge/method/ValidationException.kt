package app.bridge.method

/** A page's call carried a parameter value that the method does not accept. */
class ValidationException(message: String) : RuntimeException(message)
