/*
 * Serves as the base for predicates that decide whether a Task is accepted.
 */
package app.tasks

abstract class Filter {
    abstract fun accept(task: Task): Boolean
}
