package common.collections.util

/** The given elements as a list, in their order; no elements give the empty list. */
fun <T> asListOrEmpty(vararg elements: T): List<T> = if (elements.isEmpty()) emptyList() else elements.asList()
