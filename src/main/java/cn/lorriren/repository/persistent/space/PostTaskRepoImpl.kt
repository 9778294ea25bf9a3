/*
 * Implements the task repository on the database's post-task DAO, mapping every task through
 * PostTaskMapper in both directions.
 */
package cn.lorriren.repository.persistent.space

import module.provider.PostTask
import app.space.repository.TaskRepository
import cn.lorriren.repository.persistent.SpaceDatabase
import io.reactivex.Observable

class PostTaskRepoImpl(val db: SpaceDatabase) : TaskRepository {

    override fun deleteTask(postTask: PostTask) {
        db.postTaskDao().delete(PostTaskMapper.mapToDb(postTask))
    }

    override fun getTasks(): List<PostTask> {
        return PostTaskMapper.map(db.postTaskDao().get())
    }

    override fun saveTask(postTask: PostTask) {
        db.postTaskDao().save(PostTaskMapper.mapToDb(postTask))
    }

    fun getIdleTasks(): List<PostTask> {
        // Fetches only the rows whose state equals 0 and maps them the same way getTasks does.
        return PostTaskMapper.map(db.postTaskDao().getByState(0))
    }

    fun taskChange(): Observable<Int> {
        // Converts the DAO's change stream to an Observable.
        return db.postTaskDao().taskChange().toObservable()
    }
}
