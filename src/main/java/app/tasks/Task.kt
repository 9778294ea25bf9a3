/*
 * Defines a named unit of work that callers start through run.
 */
package app.tasks

interface Task {
    fun run()
    fun getName(): String
}
