/*
 * Persists auto-share subjects through the space database's auto-share DAO. Inserts and deletes
 * copy a Subject's four fields into a new DbAutoShareSubject, and reads turn each stored row back
 * into a Subject.
 */
package cn.lorriren.repository.persistent

import app.base.share.model.Subject
import s.b.b.subject.SubjectRegistry

class AutoShareConfigRepoImpl(private val db: SpaceDatabase) : SubjectRegistry {

    override fun addSubject(subject: Subject) {
        db.autoShareDao().insert(
            DbAutoShareSubject().apply {
                toSpaceId = subject.toSpaceId
                type = subject.type
                idLong = subject.idLong
                idStr = subject.idStr
            }
        )

    }

    /**
     * Queries the database on every access. Each row's numeric columns are converted with toLong
     * or toInt to fit Subject's constructor.
     */
    override val allSubjects: List<Subject>
        get() {
            return db.autoShareDao().all.map {
                Subject(it.toSpaceId.toLong(), it.type.toInt(), it.idLong.toLong(), it.idStr)
            }
        }

    /**
     * Builds a fresh row carrying the same four fields as addSubject and passes it to the DAO's
     * delete.
     */
    override fun removeSubject(subject: Subject) {
        db.autoShareDao().delete(
            DbAutoShareSubject().apply {
                toSpaceId = subject.toSpaceId
                type = subject.type
                idLong = subject.idLong
                idStr = subject.idStr
            }
        )
    }

}
