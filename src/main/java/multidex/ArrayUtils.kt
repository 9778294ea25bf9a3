@file:JvmName("ArrayUtilsKt")

package multidex

/** Whether the array holds an element equal to [element]. */
fun <T> Array<out T>.arrayContains(element: T): Boolean = contains(element)

/** The array's elements as a list, in order. */
fun <T> toListFromArray(array: Array<out T>): List<T> = array.toList()
