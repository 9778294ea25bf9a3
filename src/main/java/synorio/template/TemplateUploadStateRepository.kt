/*
 * Stores and reads per-template upload flags through the database's synoRio state DAO.
 */
package synorio.template

import cn.lorriren.repository.persistent.DbSynoRioTemplateUploadState
import app.movie.repo.DatabaseHolder

class TemplateUploadStateRepository(
    private val synoRioTemplateRepository: DatabaseHolder
) {

    fun markUploaded(
        templateId: String
    ) {
        // This always records true; nothing here writes a not-uploaded state.
        val templateUploadState = DbSynoRioTemplateUploadState(templateId, true)
        val stateDao = synoRioTemplateRepository.database.synoRioStateDao();
        stateDao.addUploadState(templateUploadState)
    }

    /**
     * Returns whatever the DAO returns for the id, including its result for ids never marked.
     */
    fun isUploaded(templateId: String) = synoRioTemplateRepository.database.synoRioStateDao().getUploadStateByTemplateId(templateId)
}
