/*
 * Contract for adding, removing and listing registered Subject objects.
 */
package s.b.b.subject

import app.base.share.model.Subject

interface SubjectRegistry  {
    fun addSubject(subject: Subject)
    fun removeSubject(subject: Subject)
    val allSubjects: List<Subject>
}
