/*
 * Computes the app's storage paths once, when the object first loads, from appContext. workDir is
 * the app-specific external files directory when external storage is emulated, and internal
 * filesDir otherwise. The fixed subpaths are built from workDir as plain strings, and only
 * getDownloadsDir and getWorkSpace create directories. The DCIM relative paths suit MediaStore
 * RELATIVE_PATH, and getAlbumDir puts the external root in front of one of them.
 */
package app.util3

import android.os.Environment
import multidex.appContext
import java.io.File

object StoragePaths {

  @JvmField val workDir: String

  val internalDir: String

  @get:JvmName("downloadsDirPath") val downloadsDir: String

  val shareDir: String

  val faceCloudDir: String

  val pathList = ArrayList<String>()

  val externalRoot: String

  val albumRelativePath: String

  val cameraRelativePath: String

  init {

    workDir =
      if (Environment.isExternalStorageEmulated()) {
        // getExternalFilesDir may throw or return null, and both cases fall back to internal
        // filesDir.
        val sd = try {
          appContext.getExternalFilesDir(null)
        } catch (e: Exception) {
          appContext.filesDir
        } ?: appContext.filesDir
        sd.absolutePath
      } else {
        appContext.filesDir.absolutePath
      }
    internalDir = appContext.filesDir.absolutePath
    downloadsDir = workDir + File.separator + "downloads"
    shareDir = workDir + File.separator + "share"
    faceCloudDir = workDir + File.separator + "ep_cloud_face"
    externalRoot = Environment.getExternalStorageDirectory().absolutePath
    albumRelativePath =
      Environment.DIRECTORY_DCIM + File.separator + "Keepsake"
    cameraRelativePath = Environment.DIRECTORY_DCIM + File.separator + "Camera"
  }

  /**
   * 取得目录的局部名字
   *
   * ```
   * /a/b/c/e -> c/e
   * ```
   */
  fun getDirTail(dirPath: String) = buildPathTail(dirPath, true)?.lowercase()

  fun getDownloadsDir(): String {
    FileUtils2.ensureDirPath(downloadsDir)
    return downloadsDir
  }

  /**
   * name selects a typed subfolder of the external files directory. The internal fallback ignores
   * name and returns filesDir itself.
   */
  fun getWorkSpace(name: String): String {

    val wd =
      if (Environment.isExternalStorageEmulated()) {
        val sd = try {
          appContext.getExternalFilesDir(name)
        } catch (e: Exception) {
          appContext.filesDir
        } ?: appContext.filesDir
        sd.absolutePath
      } else {
        appContext.filesDir.absolutePath
      }
    FileUtils2.ensureDirPath(wd)

    return wd
  }

  /** true: /a/b/c -> b/c, false: /a/b/c -> a/b **/
  fun buildPathTail(path: String, fileOrDir: Boolean): String? {
    // With fileOrDir true, "/a/b/c" gives "b/c". With false, it gives "a/b" from the parent. "/x"
    // gives "/x" because the root's name is empty. A bare "x" returns "x" when true and null when
    // false.
    return try {
      val file = File(path)
      val dir = if (fileOrDir) {
        file
      } else {
        file.parentFile ?: return null
      }

      val parent = dir.parentFile ?: return dir.name
      parent.name + "/" + dir.name
    } catch (e: Throwable) {
      null
    }
  }

  /**
   * 取得文件所在目录的局部名字
   *
   * ```
   * /a/b/c/e.txt -> b/c
   * ```
   */
  fun getFileTail(filePath: String) = buildPathTail(filePath, false)?.lowercase()

  /**
   * Forms an absolute path such as externalRoot/DCIM/Keepsake without creating the directory.
   */
  fun getAlbumDir() = "$externalRoot${File.separator}$albumRelativePath"
}
