package app.common.error

/** A failure of the program's own work (a template set that can't be read, a request refused). */
class AppException : Exception()
