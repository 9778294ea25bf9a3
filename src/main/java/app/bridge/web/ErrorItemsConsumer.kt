package app.bridge.web

/** Reads the values of a page's call as the types its method declares. */
class ErrorItemsConsumer {
    /** A JSON number as an int; a string is read as the number it writes. */
    fun convertToInt(value: Any?): Int = if (value is Number) value.toInt() else value.toString().toInt()
}
