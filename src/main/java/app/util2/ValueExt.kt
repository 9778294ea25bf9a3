package app.util2

/** A missing number counts as 0; a long is narrowed to an int. */
fun Number?.longToInt(): Int = this?.toInt() ?: 0

/** The list cut into pieces of at most size items, in order. */
fun <T> List<T>.splitIntoChunks(size: Int): List<List<T>> = CommonUtils.splitList(this, size)
