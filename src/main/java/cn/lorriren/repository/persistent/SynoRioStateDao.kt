/*
 * Room DAO that writes and reads each template's upload-agreement flag in movie_template_upload.
 */
package cn.lorriren.repository.persistent

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface SynoRioStateDao {

    /**
     * REPLACE overwrites any row with the same template id, so the latest stored choice is the one
     * read back.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun addUploadState(state: DbSynoRioTemplateUploadState)

    @Query("select agreeUploading from movie_template_upload where templateId is :templateId")
    fun getUploadStateByTemplateId(templateId: String): Boolean

}
