/*
 * Room entity for movie_template_upload, recording for each template id whether uploading was
 * agreed to.
 */
package cn.lorriren.repository.persistent

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "movie_template_upload")
class DbSynoRioTemplateUploadState(
    @PrimaryKey
    var templateId: String, // template id
    var agreeUploading: Boolean
) {}
