/*
 * Local store of PostTask items: list them all, save one or delete one.
 */
package app.space.repository

import module.provider.PostTask

interface TaskRepository {

    fun getTasks(): List<PostTask>

    fun deleteTask(task: PostTask)

    fun saveTask(task: PostTask)
}
