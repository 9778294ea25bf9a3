/*
 * Wraps a possibly null TaskStatus inside a non-null holder object.
 */
package app.backup

class TaskHolder(task: TaskStatus?) {
    val task: TaskStatus? = task
}
